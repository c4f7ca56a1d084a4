/*
 * Serializable bean of three fields, all null until set. Setters and getters store and return the
 * given String and arrays by reference, without copying.
 */
package morpho.etis.deviceauthenticator.messages;

import java.io.Serializable;

/**
 * First device authentication message: the identity, a fresh client random and the key id (hash of
 * the server certificate) that tells the server which login key to sign with.
 */
public class DeviceAuthenticationInitRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String identity;
    private byte[] keyId;
    /**
     * Set by the caller for each request; this class neither generates nor checks the random.
     */
    private byte[] clientRandom;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public byte[] getKeyId() {
        return keyId;
    }

    public void setKeyId(byte[] keyId) {
        this.keyId = keyId;
    }

    public byte[] getClientRandom() {
        return clientRandom;
    }

    public void setClientRandom(byte[] clientRandom) {
        this.clientRandom = clientRandom;
    }
}
