package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

/**
 *
 * Abstract model for the EDOC Authenticator Factor.
 *
 */
public abstract class AbstractEdocAuthenticatorFactor extends AuthenticatorFactor {

    protected AbstractEdocAuthenticatorFactor(final TYPE aType) {
        super(aType);
    }

    /**
     * Copy constructor
     *
     * @param authFactor
     */
    public AbstractEdocAuthenticatorFactor(final AbstractEdocAuthenticatorFactor authFactor) {
        super(authFactor);
    }

    /**
     * Create an Abstract EDOC Authenticator factor from an existing JSON
     *
     * @param json
     * @throws CcmidException
     */
    public AbstractEdocAuthenticatorFactor(final JSONObject json, final TYPE aType) throws CcmidException {
        super(json, aType);
    }

    /**
     * Adds no fields, so the superclass clone already holds all state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        final AbstractEdocAuthenticatorFactor clone = (AbstractEdocAuthenticatorFactor) super.clone();
        return clone;
    }

}
