package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

/**
 *
 * Abstract model for the Sensor Device Authenticator Factor.
 *
 */
public abstract class AbstractSensorDeviceAuthenticatorFactor extends AuthenticatorFactor {

    protected AbstractSensorDeviceAuthenticatorFactor(final TYPE aType) {
        super(aType);
    }

    /**
     * Copy constructor
     *
     * @param authFactor
     */
    public AbstractSensorDeviceAuthenticatorFactor(final AbstractSensorDeviceAuthenticatorFactor authFactor) {
        super(authFactor);
    }

    /**
     * Create an Abstract Sensor Device Authenticator factor from an existing JSON
     *
     * @param json
     * @throws CcmidException
     */
    public AbstractSensorDeviceAuthenticatorFactor(final JSONObject json, final TYPE aType) throws CcmidException {
        super(json, aType);
    }

    /**
     * Adds no fields, so the superclass clone already holds all state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        final AbstractSensorDeviceAuthenticatorFactor clone = (AbstractSensorDeviceAuthenticatorFactor) super.clone();
        return clone;
    }

}
