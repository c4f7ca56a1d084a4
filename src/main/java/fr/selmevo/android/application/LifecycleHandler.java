/*
 * Logs four lifecycle events per activity to Crashlytics as one-line breadcrumbs of the form
 * "Activity <event>: <class>", while the started, stopped and save-state callbacks do nothing. All
 * text is built by the one static helper, so every line shares that format.
 */
package fr.selmevo.android.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.selmevo.android.util.ui.CrashlyticsUtil;

/**
 * Activity lifecycle callbacks registered by SelmevoApplication: each screen the user opens,
 * resumes, leaves and closes goes to the Crashlytics log, so a crash report shows the way to it.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // The saved state is not logged, so a recreation after process death reads the same as a
        // first creation.
        log("created", activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Started and stopped add nothing to resumed and paused.
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        log("resumed", activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        log("paused", activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // See onActivityStarted.
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // Nothing to save.
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        log("destroyed", activity);
    }

    private static void log(String event, Activity activity) {
        // getSimpleName drops the package, so a resumed HomeActivity logs "Activity resumed:
        // HomeActivity".
        CrashlyticsUtil.logMessage("Activity " + event + ": " + activity.getClass().getSimpleName());
    }
}
