package fr.selmevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fr.selmevo.android.ui.activity.impl.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a screen of the home drawer as a person would, and follows the activities screens start. */
public final class DrawerScreens {

    private DrawerScreens() {
    }

    /** Clicks the drawer item of this title and returns the fragment it puts in the home. */
    public static <T extends Fragment> T open(HomeActivity home, int titleRes, Class<T> screen) {
        View item = withText(home.getWindow().getDecorView(), home.getString(titleRes));
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppTest.waitUntil("the drawer item's screen shows", () -> screen.isInstance(
                home.getSupportFragmentManager().findFragmentById(R.id.home_container)));
        return screen.cast(home.getSupportFragmentManager().findFragmentById(R.id.home_container));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The last activity of this class that the screen (or a view of its, with the application as
     * context) started; prompts the home starts on its own are passed over. Null if none.
     */
    public static Intent started(Activity from, Class<? extends Activity> target) {
        Intent found = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            found = target.getName().equals(i.getComponent().getClassName()) ? i : found;
        }
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            found = target.getName().equals(i.getComponent().getClassName()) ? i : found;
        }
        return found;
    }

    /** Creates and resumes the activity that the screen started, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> target) {
        Intent[] intent = new Intent[1];
        AppTest.waitUntil(target.getSimpleName() + " is started", () -> (intent[0] = started(from, target)) != null);
        return Robolectric.buildActivity(target, intent[0]).setup().get();
    }
}
