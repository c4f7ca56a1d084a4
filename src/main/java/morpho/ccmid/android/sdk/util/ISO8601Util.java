/*
 * Formats Date values as fixed-width ISO 8601 UTC strings for the server, forcing the UTC zone and
 * Locale.US on a fresh formatter for each call.
 */
package morpho.ccmid.android.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes dates in the ISO 8601 form the CCMID server reads, in UTC with milliseconds, e.g.
 * 2020-01-02T03:04:05.678Z. The server's timestamps are read back by
 * {@link morpho.ccmid.utils.DateParser}.
 */
public final class ISO8601Util {

    /**
     * The quoted 'T' and 'Z' are literal characters; the trailing Z is only correct because the
     * zone is set to UTC below.
     */
    private static final String ISO8601_UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * @return the date as an ISO 8601 UTC string, or null for a null date
     */
    public static String toIso8601String(final Date date) {
        if (date == null) {
            return null;
        }
        // SimpleDateFormat is not thread-safe, so each call uses its own.
        SimpleDateFormat format = new SimpleDateFormat(ISO8601_UTC_PATTERN, Locale.US);
        // Without this the device zone is used: a date at 03:04 UTC would print as 04:04 under
        // UTC+1 while still ending in Z.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private ISO8601Util() {}
}
