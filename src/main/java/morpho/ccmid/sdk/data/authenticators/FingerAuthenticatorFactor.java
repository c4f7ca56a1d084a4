/*
 * Models the fingerprint factor, which adds a challenge byte array to the shared factor fields.
 * The JSON constructor runs the parent parse first, then decodes the optional challenge from a
 * Base64 string.
 */
package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *        Finger Authenticator Factor model. The fingerDeviceChallenge is the only additional field needed for this model.
 *
 */
public class FingerAuthenticatorFactor extends AuthenticatorFactor {

    private static final String KEY_FINGER_DEVICE_CHALLENGE = "fingerDeviceChallenge";

    /**
     * Null until the JSON holds the challenge key or the setter is called.
     */
    byte[] fingerDeviceChallenge = null;

    public FingerAuthenticatorFactor() {
        super(TYPE.FINGER_DEVICE);
    }

    /**
     * Copy constructor
     *
     * @param authFactor
     */
    public FingerAuthenticatorFactor(final FingerAuthenticatorFactor authFactor) {
        super(authFactor);
    }

    /**
     * Create an Finger Authenticator factor from an existing JSON
     *
     * @param json
     * @throws CcmidException
     */
    public FingerAuthenticatorFactor(final JSONObject json) throws CcmidException {
        super(json, TYPE.FINGER_DEVICE);
        try {

            if (json.has(KEY_FINGER_DEVICE_CHALLENGE)) {
                // Four Base64 characters decode to three bytes, so a 12-character unpadded value
                // yields 9 bytes.
                this.fingerDeviceChallenge = Base64.decodeBase64((json.getString(KEY_FINGER_DEVICE_CHALLENGE)
                        .getBytes()));
            }
        } catch (final JSONException e) {
            // Read and decode failures are reported as request validation errors, with the cause
            // kept.
            throw new CcmidRequestValidationFailureException("Unable to parse FingerAuthenticatorFactor.", e);
        } catch (final Exception e) {
            throw new CcmidRequestValidationFailureException("Unable to decrypt server data", e);
        }

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final FingerAuthenticatorFactor clone = (FingerAuthenticatorFactor) super.clone();
        return clone;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it reach this factor.
     */
    public byte[] getFingerDeviceChallenge() {
        return fingerDeviceChallenge;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setFingerDeviceChallenge(byte[] fingerDeviceChallenge) {
        this.fingerDeviceChallenge = fingerDeviceChallenge;
    }
}
