/*
 * Serializable bean with four byte array fields, each stored by reference and returned unchanged,
 * with no checks. It differs from the authentication request only by carrying environment data
 * instead of a device token.
 */
package morpho.etis.deviceauthenticator.messages;

import java.io.Serializable;

/**
 * Second device registration message: the session secret encrypted for the server, the device
 * static id and environment data sealed under the session keys, and the device signature over the
 * transcript.
 */
public class DeviceRegistrationRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Its value is not protected by the session keys, because those keys depend on it.
     */
    private byte[] encryptedMasterSecret;
    private byte[] encryptedDeviceStaticId;
    /**
     * Sealed apart from the static id, so each value can be decrypted on its own. The server's
     * signature over this data comes back in the registration response.
     */
    private byte[] encryptedDeviceEnvironmentData;
    private byte[] signature;

    public byte[] getEncryptedMasterSecret() {
        return encryptedMasterSecret;
    }

    public void setEncryptedMasterSecret(byte[] encryptedMasterSecret) {
        this.encryptedMasterSecret = encryptedMasterSecret;
    }

    public byte[] getEncryptedDeviceStaticId() {
        return encryptedDeviceStaticId;
    }

    public void setEncryptedDeviceStaticId(byte[] encryptedDeviceStaticId) {
        this.encryptedDeviceStaticId = encryptedDeviceStaticId;
    }

    public byte[] getEncryptedDeviceEnvironmentData() {
        return encryptedDeviceEnvironmentData;
    }

    public void setEncryptedDeviceEnvironmentData(byte[] encryptedDeviceEnvironmentData) {
        this.encryptedDeviceEnvironmentData = encryptedDeviceEnvironmentData;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
