package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

/**
 *
 * Abstract model for the Face Authenticator Factor.
 *
 */
public abstract class AbstractFaceAuthenticatorFactor extends AuthenticatorFactor {

    protected AbstractFaceAuthenticatorFactor(final TYPE aType) {
        super(aType);
    }

    /**
     * Copy constructor
     *
     * @param authFactor
     */
    public AbstractFaceAuthenticatorFactor(final AbstractFaceAuthenticatorFactor authFactor) {
        super(authFactor);
    }

    /**
     * Create an Abstract Face Authenticator factor from an existing JSON
     *
     * @param json
     * @throws CcmidException
     */
    public AbstractFaceAuthenticatorFactor(final JSONObject json, final TYPE aType) throws CcmidException {
        super(json, aType);
    }

    /**
     * Adds no fields, so the superclass clone already holds all state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        final AbstractFaceAuthenticatorFactor clone = (AbstractFaceAuthenticatorFactor) super.clone();
        return clone;
    }

}
