/*
 * Thin wrappers over Apache Commons Codec that fix the encodings used on the wire: Base64 for
 * binary values, UTF-8 for text, and hex for bytes written into text. encodeBytes and
 * encodeBase64ToString produce the same output.
 */
package morpho.ccmid.android.sdk.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * Text forms of binary values on the wire: base64 for keys, challenges and ciphertexts, lowercase
 * hex where bytes are written into a text that is then signed or hashed.
 */
public class StringUtils {

    public static String encodeBase64ToString(final byte[] data) {
        return Base64.encodeBase64String(data);
    }

    public static byte[] decodeBase64(final String data) {
        return Base64.decodeBase64(data);
    }

    public static String encodeStringToBase64(final String text) {
        // A null text throws NullPointerException here, before the codec is reached.
        return Base64.encodeBase64String(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeBase64ToString(final String data) {
        // The decoded bytes are read as UTF-8, so this undoes encodeStringToBase64.
        return new String(Base64.decodeBase64(data), StandardCharsets.UTF_8);
    }

    public static String encodeBytes(final byte[] data) {
        return Base64.encodeBase64String(data);
    }

    public static String bytesToString(final byte[] data) {
        // Two lowercase hex digits per byte, e.g. the bytes 0x0A and 0xFF give "0aff".
        return Hex.encodeHexString(data);
    }
}
