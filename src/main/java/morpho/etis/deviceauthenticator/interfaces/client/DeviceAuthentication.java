/*
 * Two-step client protocol for authenticating a registered device. It inherits identity, profile,
 * key id and session access from DeviceAuthenticator.
 */
package morpho.etis.deviceauthenticator.interfaces.client;

import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationInitRequest;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationInitResponse;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationRequest;

/**
 * Client side of the authentication of a registered device. Requests must be made in order:
 * createInitRequest, then createAuthenticationRequest with the server's answer to the first.
 */
public interface DeviceAuthentication extends DeviceAuthenticator {

    /**
     * Opens a new authentication. The returned request goes to the server, whose
     * DeviceAuthenticationInitResponse feeds the next step.
     */
    DeviceAuthenticationInitRequest createInitRequest() throws DeviceAuthenticatorException;

    /**
     * Builds the request from the server's init response; any failure along the way is reported as
     * a DeviceAuthenticatorException.
     */
    DeviceAuthenticationRequest createAuthenticationRequest(DeviceAuthenticationInitResponse response) throws DeviceAuthenticatorException;

    /**
     * Returns the environment data signature failure that was let through by the verification
     * bypass, or null when the signature verified.
     */
    DeviceAuthenticatorException getSignatureException();
}
