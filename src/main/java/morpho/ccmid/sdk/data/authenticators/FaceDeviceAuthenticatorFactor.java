package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

/**
 *
 *         Face device Authenticator Factor model. No additional fields are needed for this model.
 *
 */
public class FaceDeviceAuthenticatorFactor extends AuthenticatorFactor {

    public FaceDeviceAuthenticatorFactor() {
        super(TYPE.FACE_DEVICE);
    }

    /**
     * Copy constructor
     *
     * @param authFactor
     */
    public FaceDeviceAuthenticatorFactor(final FaceDeviceAuthenticatorFactor authFactor) {
        super(authFactor);
    }

    /**
     * Create an Face device Authenticator Factor from an existing JSON
     *
     * @param json
     * @throws CcmidException
     */
    public FaceDeviceAuthenticatorFactor(final JSONObject json) throws CcmidException {
        super(json, TYPE.FACE_DEVICE);
    }

    /**
     * Adds no fields, so the superclass clone already holds all state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        final FaceDeviceAuthenticatorFactor clone = (FaceDeviceAuthenticatorFactor) super.clone();
        return clone;
    }
}
