/*
 * Static helpers for hashing, one-shot symmetric ciphering and HMAC over byte arrays. Each hashing
 * call gets its own digest from getSha256Digest, so calls share no digest state.
 */
package morpho.ccmid.utils;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import morpho.ccmid.api.network.BaseCrypto;

public final class CryptoUtils {

    private static final String SHA_256 = "SHA256";

    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked SecurityException, so callers
     * need no throws clause.
     */
    public static MessageDigest getSha256Digest() {
        try {
            return MessageDigest.getInstance(SHA_256);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException("Unable to instanciate Message Digest", e);
        }
    }

    /**
     * The key spec takes the same algorithm string as the cipher. When params is null, the init
     * overload without parameters is used.
     */
    public static byte[] doCipher(int mode, byte[] key, byte[] data, String algorithm,
            AlgorithmParameterSpec params) throws GeneralSecurityException {

        Cipher cipher = Cipher.getInstance(algorithm);
        SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
        if (params != null) {
            cipher.init(mode, keySpec, params);
        } else {
            cipher.init(mode, keySpec);
        }
        return cipher.doFinal(data);
    }

    /**
     * A null input returns null instead of throwing.
     */
    public static byte[] sha256(byte[] bytes) {
        if (bytes != null) {
            MessageDigest digest = getSha256Digest();
            digest.update(bytes, 0, bytes.length);
            return digest.digest();
        }

        return null;
    }

    /**
     * Hashes b1 and then b2 as one stream, so the result equals sha256 of their concatenation.
     */
    public static byte[] sha256Concat(byte[] b1, byte[] b2) {
        MessageDigest digest = getSha256Digest();
        digest.update(b1);
        digest.update(b2);
        return digest.digest();
    }


    /**
     * When strongKey is true, the given bytes are replaced by the MAC key from
     * BaseCrypto.generateKeys before the Mac is keyed. Otherwise the bytes are used directly.
     */
    public static byte[] hmacSha256(byte[] key, byte[] data, boolean strongKey)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        if (strongKey) {
            // derive the MAC key from the given key material
            key = BaseCrypto.generateKeys(key).getMacKey();
            mac.init(new SecretKeySpec(key, "AES"));
        } else {
            mac.init(new SecretKeySpec(key, "AES"));
        }

        mac.update(data);
        return mac.doFinal();
    }
}
