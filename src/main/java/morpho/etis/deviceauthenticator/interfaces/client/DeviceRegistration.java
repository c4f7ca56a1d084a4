/*
 * Three-step client protocol for registering a device. It shares identity, profile, key id and
 * session access with DeviceAuthenticator through inheritance.
 */
package morpho.etis.deviceauthenticator.interfaces.client;

import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationKeygenRequest;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationKeygenResponse;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationRequest;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationResponse;

/**
 * Client side of the registration of a device. Steps are createKeygenRequest,
 * createRegistrationRequest and finishRegistration, in that order.
 */
public interface DeviceRegistration extends DeviceAuthenticator {

    DeviceRegistrationKeygenRequest createKeygenRequest() throws DeviceAuthenticatorException;

    /**
     * Second step: consumes the server's answer to the keygen request and builds the registration
     * request.
     */
    DeviceRegistrationRequest createRegistrationRequest(DeviceRegistrationKeygenResponse response) throws DeviceAuthenticatorException;

    /**
     * Last step. It returns nothing, so it completes by side effect or fails with
     * DeviceAuthenticatorException.
     */
    void finishRegistration(DeviceRegistrationResponse response) throws DeviceAuthenticatorException;
}
