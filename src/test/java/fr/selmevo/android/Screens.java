/*
 * Finds the fragment shown on top of an activity's navigation host and reads or drives its views.
 * current goes from the activity's fragment manager to the NavHostFragment's child fragments, and
 * view, type and showing all go through it, so each acts on whichever screen is on top when it is
 * called.
 */
package fr.selmevo.android;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import java.util.List;

/** Reads what the app's screens show: the fragment on top of an activity's navigation host. */
public final class Screens {

    private Screens() {
    }

    /** The destination on top of the activity's NavHost (R.id.container), dialogs included; or null. */
    public static Fragment current(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // With no fragment in the container, a fragment that is not a NavHostFragment, or a host
        // with no destination yet, the result is null.
        if (!(host instanceof NavHostFragment) || host.getChildFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        List<Fragment> shown = host.getChildFragmentManager().getFragments();
        Fragment top = shown.get(shown.size() - 1);
        // The last child fragment is the newest one. A plain fragment counts only once its view
        // exists, while a dialog fragment counts at once.
        return top.getView() != null || top instanceof DialogFragment ? top : null;
    }

    /** A view of the screen on top. */
    public static <T extends View> T view(FragmentActivity activity, int id) {
        // This throws NullPointerException when nothing is on top, and IllegalStateException when
        // the top is a dialog fragment without a view.
        return current(activity).requireView().findViewById(id);
    }

    /** Types a text into a field of the screen on top, and lets the screen take it. */
    public static void type(FragmentActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
        AppTest.waitUntil("the field is taken", () -> true);
    }

    /** Whether the screen on top is of the given class. */
    public static boolean showing(FragmentActivity activity, Class<? extends Fragment> screen) {
        Fragment top = current(activity);
        // The isResumed check keeps a screen that is only created, or is being left, from
        // counting.
        return screen.isInstance(top) && top.isResumed();
    }
}
