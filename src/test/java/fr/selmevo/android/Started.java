/*
 * Finds which activity a screen asked to start and launches it in Robolectric, in place of the
 * system's activity stack. intent drains the started-activity queue of the starting activity and
 * then that of the application, so each call consumes every queued start, whether it matches or
 * not. follow polls intent until a match appears, then builds the target from that intent.
 */
package fr.selmevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Follows the activities that screens start, as the system would. */
public final class Started {

    private Started() {
    }

    /**
     * The last activity of this class that the screen (or a view of its, with the application as
     * context) started; prompts the home starts on its own are passed over. Null if none.
     */
    public static Intent intent(Activity from, Class<? extends Activity> target) {
        Intent found = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // A later match replaces an earlier one, so the last start of the target class wins;
            // an intent without a component never matches.
            found = i.getComponent() != null && target.getName().equals(i.getComponent().getClassName()) ? i : found;
        }
        // Starts made with the application as context land in the application's queue, not in the
        // activity's.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            found = i.getComponent() != null && target.getName().equals(i.getComponent().getClassName()) ? i : found;
        }
        return found;
    }

    /** Creates and resumes the activity that the screen started, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> target) {
        Intent[] intent = new Intent[1];
        // The one-element array carries the found intent out of the lambda, which can only capture
        // effectively final locals.
        AppTest.waitUntil(target.getSimpleName() + " is started", () -> (intent[0] = intent(from, target)) != null);
        return Robolectric.buildActivity(target, intent[0]).setup().get();
    }
}
