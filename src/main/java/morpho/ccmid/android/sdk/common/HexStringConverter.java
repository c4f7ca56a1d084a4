package morpho.ccmid.android.sdk.common;

/**
 * The Class HexStringConverter.
 */
public class HexStringConverter {

    /**
     * The Constant HEX_DIGITS.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * The instance.
     */
    private static HexStringConverter instance = null;

    /**
     * Private constructor to prevent instantiation.
     */
    private HexStringConverter() {
    }
}
