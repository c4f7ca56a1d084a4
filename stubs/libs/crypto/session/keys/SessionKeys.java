/*
 * Stand-in for the closed-source "crypto.session.keys" library of the CCMID SDK (no public
 * artifact): the pair of keys HKDF derives from an SRP session key, an AES key for encryption and a
 * key for HMAC. Written from its callers, BaseCrypto, CryptoContext and CryptoUtils.
 */
package crypto.session.keys;

public class SessionKeys {

    private final byte[] encryptionKey;
    private final byte[] macKey;

    public SessionKeys(byte[] encKey, byte[] macKey) {
        this.encryptionKey = encKey;
        this.macKey = macKey;
    }

    public byte[] getEncryptionKey() {
        return encryptionKey;
    }

    public byte[] getMacKey() {
        return macKey;
    }
}
