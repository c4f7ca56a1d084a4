/*
 * Static string helpers for null-tolerant emptiness and digit checks, capitalization and
 * whitespace removal.
 */
package fr.selmevo.android.util;

import android.text.TextUtils;

/**
 * Independent android class to use as generic class to manipulate strings.
 */
public final class StringUtil {

    /**
     * Upper-cases the first character and lower-cases the rest, so "hELLO" gives "Hello"; null or
     * "" gives "".
     */
    public static String capitalize(String in) {
        return in!=null && !in.isEmpty() ? in.substring(0, 1).toUpperCase() + in.substring(1).toLowerCase():"";
    }

    public static boolean isNumeric(String str) {
        // The emptiness check matters because isDigitsOnly alone accepts ""; "-12" and "1.5" give
        // false, since only digits pass.
        return isNotEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    public static String removeAllWhitespace(final String str) {
        // A null argument throws here; removeWhitespaceNullable maps null to null instead.
        return str.trim().replaceAll("\\s+", "");
    }

    public static String removeWhitespaceNullable(final String str) {
        if (str == null) return null;
        return removeAllWhitespace(str);
    }
}
