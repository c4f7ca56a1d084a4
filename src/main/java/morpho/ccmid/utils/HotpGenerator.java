/*
 * Produces 6- to 8-digit counter-based one-time passwords. An HMAC of the 8-byte counter is cut to
 * 31 bits by dynamic truncation and then reduced modulo a power of ten. The digit count and
 * algorithm are fixed at creation, and each call builds its own Mac, so an instance keeps no
 * per-call state.
 */
package morpho.ccmid.utils;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

public class HotpGenerator {
    private final String macAlgorithm;
    private final int modulus;

    /**
     * Maps the digit count to 10^digits. Mac.getInstance is called only so that an unknown
     * algorithm fails here rather than on every generateOtp call.
     */
    private HotpGenerator(int numberOfDigits, String macAlgorithm) throws NoSuchAlgorithmException {
        switch (numberOfDigits) {
            case 6:
                this.modulus = 1000000;
                break;
            case 7:
                this.modulus = 10000000;
                break;
            case 8:
                this.modulus = 100000000;
                break;
            default:
                throw new IllegalArgumentException("Password length must be between " +
                        "6 and 8 digits.");
        }
        // Test algorithm
        Mac.getInstance(macAlgorithm);

        this.macAlgorithm = macAlgorithm;
    }

    /**
     * Generate HOTP code
     * @param secretKey secret key for use with the MAC algorithm
     * @param count a synchronised counter key
     * @return HOTP value
     * @throws InvalidKeyException thrown if the provided key is not correct
     */
    public int generateOtp(Key secretKey, long count) throws InvalidKeyException {
        int truncatedHash;

        try {
            Mac mac = Mac.getInstance(this.macAlgorithm);
            mac.init(secretKey);
            ByteBuffer byteBuffer = ByteBuffer.allocate(8);
            // The absolute put writes the counter big-endian into bytes 0 to 7 and leaves the
            // buffer position unchanged.
            byteBuffer.putLong(0, count);
            byte[] hash = mac.doFinal(byteBuffer.array());
            // The low four bits of the last hash byte give a start from 0 to 15. With a 20-byte
            // hash whose last byte is 0x5A, the start is 10, so bytes 10 to 13 are taken.
            int offset = hash[hash.length - 1] & 0xf;
            for (int i = 0; i < 4; i++) {
                // Reuses the buffer: its first four bytes are overwritten with the chosen hash
                // bytes and read back as a big-endian int.
                byteBuffer.put(i, hash[i + offset]);
            }
            truncatedHash = byteBuffer.getInt(0);
        } catch (NoSuchAlgorithmException e) {
            // Potential implementation error
            throw new RuntimeException(e);
        }

        int otpValue = truncatedHash;
        // Clearing the sign bit keeps the value non-negative before the modulus. Leading zeros are
        // not kept, so a 6-digit code 000042 is returned as 42.
        otpValue = otpValue & 0x7FFFFFFF;
        otpValue = otpValue % this.modulus;
        return otpValue;
    }

    /** Create a new HOTP generator */
    public static HotpGenerator create(int numberOfDigits, String algorithm)
            throws NoSuchAlgorithmException {
        return new HotpGenerator(numberOfDigits, algorithm);
    }
}
