/*
 * Declares static hooks to track a screen, a categorized event, or an event carrying a long value,
 * each given the current activity.
 */
package fr.selmevo.android.analytics;

import android.app.Activity;

public final class AnalyticsHelper {

    public static void trackScreen(Activity activity, String screenName) {}

    public static void trackEvent(Activity activity, String category, String action, String label) {}

    public static void trackEventWithValue(Activity activity, String category, String action, String label, long value) {}
}
