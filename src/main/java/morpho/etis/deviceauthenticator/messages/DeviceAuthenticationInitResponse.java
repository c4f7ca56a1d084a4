/*
 * Plain serializable holder whose setters store the caller's byte arrays by reference and whose
 * getters return those same arrays, so changing an array after setting it also changes the
 * message.
 */
package morpho.etis.deviceauthenticator.messages;

import java.io.Serializable;

/**
 * Server answer to the authentication init request: the server random and the server signature
 * over identity, client random, key id and server random.
 */
public class DeviceAuthenticationInitResponse implements Serializable {

    /**
     * Fixed serialization version: changing it makes instances serialized with the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private byte[] serverRandom;
    private byte[] signature;

    public byte[] getServerRandom() {
        return serverRandom;
    }

    public void setServerRandom(byte[] serverRandom) {
        this.serverRandom = serverRandom;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
