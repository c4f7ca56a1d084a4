package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

/**
 *
 *         EDOC Authenticator Factor model. No additional fields are needed for this model.
 *
 */
public class EdocAuthenticatorFactor extends AuthenticatorFactor {

    public EdocAuthenticatorFactor() {
        super(TYPE.EDOC_DEVICE);
    }

    /**
     * Copy constructor
     *
     * @param authFactor
     */
    public EdocAuthenticatorFactor(final EdocAuthenticatorFactor authFactor) {
        super(authFactor);
    }

    /**
     * Create an Edoc Authenticator factor from an existing JSON
     *
     * @param json
     * @throws CcmidException
     */
    public EdocAuthenticatorFactor(final JSONObject json) throws CcmidException {
        super(json, TYPE.EDOC_DEVICE);
    }

    /**
     * Adds no fields, so the superclass clone already holds all state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        final EdocAuthenticatorFactor clone = (EdocAuthenticatorFactor) super.clone();
        return clone;
    }
}
