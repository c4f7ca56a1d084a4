package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

/**
 *
 * Abstract model for the Finger Authenticator Factor.
 *
 */
public abstract class AbstractFingerAuthenticatorFactor extends AuthenticatorFactor {

    protected AbstractFingerAuthenticatorFactor(final TYPE aType) {
        super(aType);
    }

    /**
     * Copy constructor
     *
     * @param authFactor
     */
    public AbstractFingerAuthenticatorFactor(final AbstractFingerAuthenticatorFactor authFactor) {
        super(authFactor);
    }

    /**
     * Create an Abstract Finger Authenticator factor from an existing JSON
     *
     * @param json
     * @throws CcmidException
     */
    public AbstractFingerAuthenticatorFactor(final JSONObject json, final TYPE aType) throws CcmidException {
        super(json, aType);
    }

    /**
     * Adds no fields, so the superclass clone already holds all state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        final AbstractFingerAuthenticatorFactor clone = (AbstractFingerAuthenticatorFactor) super.clone();
        return clone;
    }

}
