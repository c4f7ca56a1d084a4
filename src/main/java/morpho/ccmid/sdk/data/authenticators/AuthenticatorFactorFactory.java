package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

/**
 * Factory for AuthenticatorFactor
 *
 *
 */
public class AuthenticatorFactorFactory {

    /**
     * Create the correct kind of authenticator factor based on the type declared in the server result json. Then
     * populate its' fields.
     *
     * @param type
     *            type of factor to create (password, pin, face...)
     * @param authData
     *            Json from the CCM-ID server
     * @return the created factor with its fields populated.
     * @throws CcmidException
     */
    public static IAuthenticatorFactor getAuthenticatorFactor(final IAuthenticatorFactor.TYPE type,
            final JSONObject authData) throws CcmidException {
        // Each case must line up with the TYPE constants. OTP and UNKNOWN, and any constant
        // without a case, fall to the default and get an UnknownAuthenitcatorFactor. A null type
        // throws NullPointerException at the switch.
        switch (type) {
        case PASSWORD_SRP:
            // PIN and PUK also use the password-style base class, but each has its own class.
            return new PasswordSrpAuthenticatorFactor(authData);
        case EDOC_DEVICE:
            return new EdocAuthenticatorFactor(authData);
        case FACE_DEVICE:
            return new FaceDeviceAuthenticatorFactor(authData);
        case PIN_SRP:
            return new PinSrpAuthenticatorFactor(authData);
        case PUK_SRP:
            return new PukSrpAuthenticatorFactor(authData);
        case FINGER_DEVICE:
            return new FingerAuthenticatorFactor(authData);
        case SENSOR_DEVICE:
            return new SensorDeviceAuthenticatorFactor(authData);
        default:
            return new UnknownAuthenitcatorFactor(authData);
        }
    }
}
