/*
 * Serializable bean holding the identity as a String and the random and public key as raw byte
 * arrays. The arrays are kept and returned by reference, and no field is checked, so a caller can
 * send null or empty values.
 */
package morpho.etis.deviceauthenticator.messages;

import java.io.Serializable;

/**
 * First device registration message: the identity, a fresh client random and the encoded public key
 * of the new device signing key pair.
 */
public class DeviceRegistrationKeygenRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The only text field of these messages; every other value is carried as bytes.
     */
    private String identity;
    private byte[] clientRandom;
    private byte[] devicePublicKey;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public byte[] getClientRandom() {
        return clientRandom;
    }

    public void setClientRandom(byte[] clientRandom) {
        this.clientRandom = clientRandom;
    }

    public byte[] getDevicePublicKey() {
        return devicePublicKey;
    }

    public void setDevicePublicKey(byte[] devicePublicKey) {
        this.devicePublicKey = devicePublicKey;
    }
}
