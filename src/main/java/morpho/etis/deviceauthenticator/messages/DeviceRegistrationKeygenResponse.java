/*
 * Serializable bean with three byte array fields, each set and returned as the same array the
 * caller gave. Unset fields stay null, and no field is checked or converted.
 */
package morpho.etis.deviceauthenticator.messages;

import java.io.Serializable;

/**
 * Server answer to the registration keygen request: the server random, the DER login key certificate
 * and the server signature over the transcript.
 */
public class DeviceRegistrationKeygenResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] serverRandom;
    /**
     * Kept as raw encoded bytes, so the receiver parses the certificate itself.
     */
    private byte[] serverCertificate;
    private byte[] signature;

    public byte[] getServerRandom() {
        return serverRandom;
    }

    public void setServerRandom(byte[] serverRandom) {
        this.serverRandom = serverRandom;
    }

    public byte[] getServerCertificate() {
        return serverCertificate;
    }

    public void setServerCertificate(byte[] serverCertificate) {
        this.serverCertificate = serverCertificate;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
