/*
 * Static-only helper; the private constructor blocks instantiation.
 */
package morpho.ccmid.utils;

/**
 * String checks used across the SDK, independent of the Android text helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "", false otherwise; whitespace counts as content, so " " is not empty.
     */
    public static boolean isEmpty(String value) {
        // Null is checked first, so length() is never called on null.
        return value == null || value.length() == 0;
    }
}
