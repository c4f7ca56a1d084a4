/*
 * Parses a timestamp with milliseconds and a zone offset into a Calendar, after rewriting the
 * offset into a form SimpleDateFormat's "Z" accepts.
 */
package morpho.ccmid.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateParser {

    // Normalizes "Z" and a colon in the zone offset so SimpleDateFormat's "Z" pattern can parse it
    public static Calendar parse(String tag) throws ParseException {
        String tmp, timezone;
        Calendar response = Calendar.getInstance();
        tmp = tag.replace("Z", "+0000");
        try {
            // The text before the offset is 23 characters long, so a colon inside the offset sits
            // at index 26 and "+01:00" becomes "+0100".
            timezone = tmp.substring(26, 27);
            if (timezone.equals(":")) {
                tmp = tmp.substring(0, 26) + tmp.substring(27);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new ParseException("Invalid length", 0);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        response.setTime(sdf.parse(tmp));
        return response;
    }
}
