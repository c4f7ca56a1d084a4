package morpho.etis.android.sdk.deviceauthenticator.client.utils;

import org.apache.commons.codec.binary.Hex;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.prng.SP800SecureRandom;
import org.spongycastle.crypto.prng.SP800SecureRandomBuilder;

/**
 * Helper class for NIST SP 800-90 compliant random number generation.
 */
public class SP800SecureRandomHelper {

    /** Length of a salt, in bytes. */
    private static final int DEFAULT_BYTES_LENGTH = 32;
    /** Length of a random key string, in hexadecimal characters. */
    private static final int DEFAULT_STRING_LENGTH = 128;

    private static SP800SecureRandomBuilder randomBuilder = new SP800SecureRandomBuilder();

    /**
     * Builds a new SHA-256 hash DRBG for each call, using the shared builder with prediction
     * resistance turned on.
     */
    public static byte[] generateRandomBytes(final int reqLength) {
        final SP800SecureRandom random = randomBuilder.buildHash(new SHA256Digest(), null, true);
        byte[] privKey = new byte[reqLength];
        random.nextBytes(privKey);
        return privKey;
    }

    public static byte[] generateRandomBytes() {
        return generateRandomBytes(DEFAULT_BYTES_LENGTH);
    }

    /**
     * Random string of the given number of lowercase hexadecimal characters.
     */
    public static String generateRandomString(final int length) {
        return new String(Hex.encodeHex(generateRandomBytes((length + 1) / 2))).substring(0, length);
    }

    public static String generateRandomString() {
        return generateRandomString(DEFAULT_STRING_LENGTH);
    }

    public static void fillRandom(final byte[] bytes) {
        // A null or empty array is left as is, with no error.
        if (bytes == null || bytes.length == 0) { return; }
        final SP800SecureRandom random = randomBuilder.buildHash(new SHA256Digest(), null, true);
        random.nextBytes(bytes);
    }

    public static SP800SecureRandom createRandom() {
        return randomBuilder.buildHash(new SHA256Digest(), null, true);
    }
}
