/*
 * Formats a date as yyyy_MM_dd for file names or dd/MM/yyyy for display in the French locale, with
 * null giving an empty string.
 */
package fr.selmevo.android.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateHelper {

    public static String formatFileDate(Date date) {
        return date != null ? new SimpleDateFormat("yyyy_MM_dd", Locale.FRANCE).format(date) : "";
    }

    public static String formatDisplayDate(Date date) {
        return date != null ? new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(date) : "";
    }
}
