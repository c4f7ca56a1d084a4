/*
 * Serializable bean with two byte array fields, both held and returned by reference. Nothing here
 * encrypts, decrypts or checks them, so any value the caller sets, null included, is carried as
 * is.
 */
package morpho.etis.deviceauthenticator.messages;

import java.io.Serializable;

/**
 * Server answer that ends a device registration: the device token and the server signature of the
 * environment data, both sealed under the session keys.
 */
public class DeviceRegistrationResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sealed under the session keys, so the device must keep those keys until this response is
     * opened.
     */
    private byte[] encryptedDeviceEnvironmentDataSignature;
    private byte[] encryptedDeviceToken;

    public byte[] getEncryptedDeviceEnvironmentDataSignature() {
        return encryptedDeviceEnvironmentDataSignature;
    }

    public void setEncryptedDeviceEnvironmentDataSignature(byte[] encryptedDeviceEnvironmentDataSignature) {
        this.encryptedDeviceEnvironmentDataSignature = encryptedDeviceEnvironmentDataSignature;
    }

    public byte[] getEncryptedDeviceToken() {
        return encryptedDeviceToken;
    }

    public void setEncryptedDeviceToken(byte[] encryptedDeviceToken) {
        this.encryptedDeviceToken = encryptedDeviceToken;
    }
}
