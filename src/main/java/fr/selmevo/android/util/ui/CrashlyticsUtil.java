/*
 * Sends breadcrumbs and non-fatal errors to Crashlytics, or to the Android log when Crashlytics
 * cannot be reached. Every entry point ends in logMessage or recordException, which look
 * Crashlytics up on each call instead of keeping it. Click and layout names come from entryName,
 * which turns resource ids into names. NonFatalErrorTree routes Timber output into the same two
 * methods.
 */
package fr.selmevo.android.util.ui;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * Crashlytics breadcrumbs: the clicked views and shown layouts (by resource entry name) and free
 * messages go to the Crashlytics log, so a crash report tells the way to it. Errors logged through
 * Timber are recorded as non-fatal exceptions by {@link NonFatalErrorTree}.
 * When Firebase is not set up (no default FirebaseApp, as under Robolectric), the breadcrumbs go to
 * the Android log instead.
 */
public final class CrashlyticsUtil {

    private static final String TAG = "Crashlytics";

    private CrashlyticsUtil() {
    }

    /**
     * Logs a click on the view of the given id, e.g. "Click: btn_main_action".
     */
    public static void logClick(Resources res, @IdRes int viewId) {
        logMessage("Click: " + entryName(res, viewId));
    }

    /**
     * Logs a click on the given view, named by its id.
     */
    public static void logClick(@Nullable View view) {
        if (view == null) {
            logMessage("Click: <null view>");
        } else {
            // A view without an id has View.NO_ID, which entryName turns into "0xffffffff" rather
            // than a name.
            logClick(view.getResources(), view.getId());
        }
    }

    /**
     * Logs the layout a screen shows, e.g. "Layout: activity_home".
     */
    public static void logLayout(Resources res, @LayoutRes int layoutId) {
        logMessage("Layout: " + entryName(res, layoutId));
    }

    /**
     * Adds a message to the Crashlytics log of the session.
     */
    public static void logMessage(String message) {
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.log(message);
        } else {
            // String.valueOf turns a null message into the text "null".
            Log.i(TAG, String.valueOf(message));
        }
    }

    /**
     * Records a non-fatal exception.
     */
    public static void recordException(@NonNull Throwable throwable) {
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.recordException(throwable);
        } else {
            Log.w(TAG, "Non-fatal exception", throwable);
        }
    }

    /**
     * The resource entry name, or the id in hex when it is not a resource (View.NO_ID, generated
     * ids).
     */
    private static String entryName(@Nullable Resources res, int resId) {
        // Ids 0 and View.NO_ID are never looked up; e.g. 0 gives "0x0".
        if (res != null && resId != View.NO_ID && resId != 0) {
            try {
                return res.getResourceEntryName(resId);
            } catch (Resources.NotFoundException ignored) {
                // Falls through to the numeric form.
            }
        }
        // Ids with no resource entry also end up here, since their lookup throws
        // NotFoundException; e.g. 0x7 gives "0x7".
        return "0x" + Integer.toHexString(resId);
    }

    @Nullable
    private static FirebaseCrashlytics crashlytics() {
        try {
            // Looked up on every call, so a FirebaseApp set up after this class loads is still
            // picked up.
            return FirebaseCrashlytics.getInstance();
        } catch (RuntimeException notInitialized) {
            // No default FirebaseApp in this process.
            return null;
        }
    }

    /**
     * Timber tree planted in SelmevoApplication: warnings and errors go to the Crashlytics log, and
     * the throwable of an error is recorded as a non-fatal exception. Verbose, debug and info logs
     * are left out.
     */
    public static class NonFatalErrorTree extends Timber.Tree {

        @Override
        protected boolean isLoggable(@Nullable String tag, int priority) {
            // Timber asks this before it formats a message, so levels below WARN cost nothing
            // here.
            return priority >= Log.WARN;
        }

        @Override
        protected void log(int priority, @Nullable String tag, @NonNull String message, @Nullable Throwable t) {
            // E.g. tag "Api" and message "timeout" log "Api: timeout"; a null tag logs the message
            // alone.
            logMessage((tag != null ? tag + ": " : "") + message);
            // A warning that carries a throwable is only logged as text; only ERROR and ASSERT
            // also record the throwable.
            if (t != null && priority >= Log.ERROR) {
                recordException(t);
            }
        }
    }
}
