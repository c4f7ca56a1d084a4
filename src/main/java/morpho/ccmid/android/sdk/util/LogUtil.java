/*
 * Sends every SDK log line through Log.println at a caller-chosen priority, adding the throwable's
 * stack trace when there is one.
 */
package morpho.ccmid.android.sdk.util;

import android.util.Log;

/**
 * Logging of the SDK: one entry point for every level (android.util.Log priorities).
 */
public class LogUtil {

    /**
     * Writes message at the given priority, with the throwable's stack trace when there is one.
     */
    public static void log(final int level, final String tag, final String message, final Throwable throwable) {
        // String.valueOf turns a null message into "null"; with a throwable, string concatenation
        // does the same.
        String text = throwable == null ? String.valueOf(message)
                : message + '\n' + Log.getStackTraceString(throwable);
        Log.println(level, tag, text);
    }
}
