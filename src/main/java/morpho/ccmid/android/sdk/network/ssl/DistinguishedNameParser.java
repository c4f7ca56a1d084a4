/*
 * Scans an RFC 2253 string with one cursor, pos, shared by all the read methods. findMostSpecific
 * resets the cursor, then alternates nextAttributeType and nextAttributeValue, stepping over one
 * separator between pairs. The value readers collect UTF-8 bytes, so a multibyte character written
 * as several hex escapes decodes correctly. Malformed input throws IllegalStateException inside
 * the loop, which findMostSpecific turns into null, so callers see only a value or null.
 */
package morpho.ccmid.android.sdk.network.ssl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values out of a certificate subject, written in RFC 2253 form (most specific
 * RDN first). Used by CcmidHostnameVerifier to get the subject CN.
 */
final class DistinguishedNameParser {

    /** OID of the commonName attribute, which RFC 2253 writers may print instead of "CN". */
    private static final String CN_OID = "2.5.4.3";

    private final String dn;
    private final int length;
    /**
     * Index of the next unread character; each reader leaves it just past what it consumed.
     */
    private int pos;

    DistinguishedNameParser(X500Principal principal) {
        // getName(RFC2253) lists the most specific RDN first, which findMostSpecific relies on.
        this.dn = principal.getName(X500Principal.RFC2253);
        this.length = this.dn.length();
    }

    /**
     * Returns the value of the first attribute of the given type (case-insensitive, "cn" also
     * matches its OID), which in RFC 2253 order is the most specific one, or null when there is
     * none or the name cannot be parsed. Escapes are resolved; a value written as #hex is
     * returned as written.
     */
    String findMostSpecific(String attributeType) {
        // Reset so the same parser can be queried again for another type.
        pos = 0;
        try {
            while (true) {
                skipSpaces();
                if (pos >= length) {
                    return null;
                }
                String type = nextAttributeType();
                String value = nextAttributeValue();
                // For example, with "CN=a\,b+OU=x,O=y" and wanted type "OU", the loop reads CN as
                // "a,b", steps over '+', then returns "x".
                if (matchesType(type, attributeType)) {
                    return value;
                }
                skipSpaces();
                if (pos >= length) {
                    return null;
                }
                char separator = dn.charAt(pos);
                // ',' or ';' ends an RDN, '+' joins the attributes of a multi-valued RDN.
                if (separator != ',' && separator != ';' && separator != '+') {
                    // Caught below like every parse error, so a malformed name yields null instead
                    // of an exception.
                    throw new IllegalStateException("Malformed DN: " + dn);
                }
                pos++;
            }
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private static boolean matchesType(String type, String wanted) {
        if (type.equalsIgnoreCase(wanted)) {
            return true;
        }
        String bareType = type.toUpperCase(Locale.US).startsWith("OID.") ? type.substring(4) : type;
        // Only CN gets the OID alias; any other wanted type must match the written type.
        return "cn".equalsIgnoreCase(wanted) && CN_OID.equals(bareType);
    }

    private void skipSpaces() {
        while (pos < length && dn.charAt(pos) == ' ') {
            pos++;
        }
    }

    /**
     * Reads "type" up to '=' and steps over the '='.
     */
    private String nextAttributeType() {
        int start = pos;
        while (pos < length && dn.charAt(pos) != '=') {
            pos++;
        }
        if (pos >= length) {
            throw new IllegalStateException("Missing '=' in DN: " + dn);
        }
        // Spaces around the type are trimmed, and "=x" throws because its type is empty.
        String type = dn.substring(start, pos).trim();
        pos++;
        if (type.isEmpty()) {
            throw new IllegalStateException("Empty attribute type in DN: " + dn);
        }
        return type;
    }

    private String nextAttributeValue() {
        skipSpaces();
        if (pos >= length) {
            // A name that ends right after '=' gives an empty value, not an error.
            return "";
        }
        char first = dn.charAt(pos);
        if (first == '#') {
            return hexValue();
        }
        if (first == '"') {
            return quotedValue();
        }
        return escapedValue();
    }

    /**
     * "#" followed by the hex digits of a BER encoding, kept as written.
     */
    private String hexValue() {
        int start = pos;
        pos++;
        while (pos < length && isHexDigit(dn.charAt(pos))) {
            pos++;
        }
        // pos - start counts the '#' plus the digits. "#04" gives 3 and passes. "#0" gives 2, and
        // "#041" gives 4 with an odd three digits; both are rejected.
        if (pos - start < 3 || (pos - start - 1) % 2 != 0) {
            throw new IllegalStateException("Malformed hex value in DN: " + dn);
        }
        return dn.substring(start, pos);
    }

    /**
     * A value in double quotes, where only '\' escapes.
     */
    private String quotedValue() {
        pos++;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (true) {
            if (pos >= length) {
                throw new IllegalStateException("Unterminated quoted value in DN: " + dn);
            }
            char c = dn.charAt(pos);
            if (c == '"') {
                pos++;
                break;
            }
            if (c == '\\') {
                readEscape(bytes);
            } else {
                readChar(bytes);
            }
        }
        // Bytes from escapes such as \C3\A9 and from plain characters decode together as UTF-8.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A plain value up to the next unescaped separator. "\," and the like stand for the
     * character, "\xx" for one byte of UTF-8. Trailing unescaped spaces are not part of it.
     */
    private String escapedValue() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Updated only after a non-space or an escaped character, so "ab  " yields "ab" while "a\
        // " keeps its escaped space.
        int lengthWithoutTrailingSpaces = 0;
        while (pos < length) {
            char c = dn.charAt(pos);
            // An unescaped separator ends the value; leading spaces were already skipped by
            // nextAttributeValue.
            if (c == ',' || c == ';' || c == '+') {
                break;
            }
            if (c == '\\') {
                readEscape(bytes);
                lengthWithoutTrailingSpaces = bytes.size();
            } else {
                readChar(bytes);
                if (c != ' ') {
                    lengthWithoutTrailingSpaces = bytes.size();
                }
            }
        }
        return new String(bytes.toByteArray(), 0, lengthWithoutTrailingSpaces, StandardCharsets.UTF_8);
    }

    /**
     * Reads one escape starting at the '\' and appends the byte(s) it stands for.
     */
    private void readEscape(ByteArrayOutputStream bytes) {
        pos++;
        if (pos >= length) {
            throw new IllegalStateException("Dangling escape in DN: " + dn);
        }
        char c = dn.charAt(pos);
        // Two hex digits form one byte, so \C3\A9 gives the two bytes of é. A backslash followed
        // by anything else, such as a comma, stands for that character.
        if (isHexDigit(c) && pos + 1 < length && isHexDigit(dn.charAt(pos + 1))) {
            bytes.write(Integer.parseInt(dn.substring(pos, pos + 2), 16));
            pos += 2;
        } else {
            readChar(bytes);
        }
    }

    /**
     * Appends the UTF-8 bytes of the character at pos (a whole surrogate pair if it is one) and
     * steps over it.
     */
    private void readChar(ByteArrayOutputStream bytes) {
        int codePoint = dn.codePointAt(pos);
        int count = Character.charCount(codePoint);
        // Encoding a surrogate pair as one substring gives its four-byte UTF-8 form; encoding each
        // half alone would not.
        byte[] encoded = dn.substring(pos, pos + count).getBytes(StandardCharsets.UTF_8);
        bytes.write(encoded, 0, encoded.length);
        pos += count;
    }

    private static boolean isHexDigit(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
