/*
 * Checks HotpGenerator against RFC 4226 with 6-digit codes. The first test uses the RFC's
 * published HmacSHA1 values for counters 0 to 9. The second compares HmacSHA256 codes with the
 * in-file rfc4226 reference for counters that use the high bytes.
 */
package morpho.ccmid.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** HOTP (RFC 4226), as the SDK's offline OTP uses it: 6 digits. */
public class HotpGeneratorTest {

    @Test
    public void givesRfc4226AppendixDValues() throws Exception {
        // These are the published codes for counters 0 to 9 under the ASCII secret below.
        int[] expected = {755224, 287082, 359152, 969429, 338314, 254676, 287922, 162583, 399871, 520489};
        SecretKeySpec key = new SecretKeySpec(
                "12345678901234567890".getBytes(StandardCharsets.US_ASCII), "HmacSHA1");
        HotpGenerator hotp = HotpGenerator.create(6, "HmacSHA1");

        for (int counter = 0; counter < expected.length; counter++) {
            assertEquals("counter " + counter, expected[counter], hotp.generateOtp(key, counter));
        }
    }

    @Test
    public void hmacSha256CodesTruncateAsRfc4226OverTheWhole8ByteCounter() throws Exception {
        // Counters with high bytes set check the big-endian 8-byte counter that Appendix D's
        // small counters leave untested.
        long[] counters = {0L, 1L, 0x100L, 0x80000000L, 0x0102030405060708L, Long.MAX_VALUE};
        byte[] keyBytes = "offline OTP key, 32 bytes long!!".getBytes(StandardCharsets.US_ASCII);
        SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA256");
        HotpGenerator hotp = HotpGenerator.create(6, "HmacSHA256");

        for (long counter : counters) {
            assertEquals("counter " + counter, rfc4226(keyBytes, counter), hotp.generateOtp(key, counter));
        }
    }

    /** RFC 4226 §5.3 with HMAC-SHA256, 6 digits. */
    private static int rfc4226(byte[] key, long counter) throws Exception {
        byte[] message = new byte[8];
        // The counter is written big-endian, low byte last: 0x100 gives message[6] = 1 and
        // message[7] = 0. The unsigned shift keeps the sign bit from spreading into the higher
        // bytes.
        for (int i = 7; i >= 0; i--, counter >>>= 8) {
            message[i] = (byte) counter;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        byte[] h = mac.doFinal(message);
        // The offset comes from the low 4 bits of the last byte, so it is 0 to 15, and offset + 3
        // stays inside the 32-byte SHA-256 output.
        int offset = h[h.length - 1] & 0x0f;
        // Masking the first byte with 0x7f clears the top bit, giving a non-negative 31-bit
        // number.
        int binary = (h[offset] & 0x7f) << 24 | (h[offset + 1] & 0xff) << 16
                | (h[offset + 2] & 0xff) << 8 | (h[offset + 3] & 0xff);
        // Taking the value mod 1,000,000 keeps 6 digits; as an int, leading zeros are dropped, so
        // a code like 012345 compares as 12345.
        return binary % 1_000_000;
    }
}
