package morpho.etis.deviceauthenticator.interfaces.client;

import java.util.List;

import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

/**
 * Protection of data exchanged with the server under the session keys agreed by a device
 * registration or authentication. Every call needs the handshake to have reached the valid state.
 */
public interface Session {

    /**
     * Encrypts the input and MACs it together with the label.
     */
    byte[] encrypt(byte[] input, String label) throws DeviceAuthenticatorException;

    /**
     * Computes the session MAC over the chunks, in order, followed by the label.
     */
    byte[] sign(List<byte[]> input, String label) throws DeviceAuthenticatorException;

    /**
     * Checks the MAC of a packet sent by the server under the label, then decrypts it.
     */
    byte[] decrypt(byte[] input, String label) throws DeviceAuthenticatorException;

    /**
     * Decrypts a device token sent by the server and stores it for the next authentication.
     */
    void saveDeviceToken(byte[] input) throws DeviceAuthenticatorException;
}
