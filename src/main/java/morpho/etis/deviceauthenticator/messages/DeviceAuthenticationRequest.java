/*
 * Mutable serializable bean with four independent byte array fields. Callers fill it through
 * setters and read it through getters, which keep and return the caller's array references rather
 * than copies, so nothing orders the calls.
 */
package morpho.etis.deviceauthenticator.messages;

import java.io.Serializable;

/**
 * Second device authentication message: the session secret encrypted for the server, the device
 * signature over the transcript, and the device static id and token sealed under the session keys.
 */
public class DeviceAuthenticationRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Any field left unset stays null, and Java serialization carries that null unchanged.
     */
    private byte[] encryptedMasterSecret;
    private byte[] signature;
    /**
     * The id and the token are sealed separately, so each arrives as its own array and can be
     * opened on its own.
     */
    private byte[] encryptedDeviceStaticId;
    private byte[] encryptedDeviceToken;

    public byte[] getEncryptedMasterSecret() {
        return encryptedMasterSecret;
    }

    public void setEncryptedMasterSecret(byte[] encryptedMasterSecret) {
        this.encryptedMasterSecret = encryptedMasterSecret;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public byte[] getEncryptedDeviceStaticId() {
        return encryptedDeviceStaticId;
    }

    public void setEncryptedDeviceStaticId(byte[] encryptedDeviceStaticId) {
        this.encryptedDeviceStaticId = encryptedDeviceStaticId;
    }

    public byte[] getEncryptedDeviceToken() {
        return encryptedDeviceToken;
    }

    public void setEncryptedDeviceToken(byte[] encryptedDeviceToken) {
        this.encryptedDeviceToken = encryptedDeviceToken;
    }
}
