package fr.selmevo.android;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

/** Reads what the app's screens show: the fragment on top of an activity's navigation host. */
public final class Screens {

    private Screens() {
    }

    /** The destination on top of the activity's NavHost (R.id.container), dialogs included; or null. */
    public static Fragment current(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(host instanceof NavHostFragment) || host.getChildFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        java.util.List<Fragment> shown = host.getChildFragmentManager().getFragments();
        Fragment top = shown.get(shown.size() - 1);
        return top.getView() != null || top instanceof androidx.fragment.app.DialogFragment ? top : null;
    }

    /** Whether the screen on top is of the given class. */
    public static boolean showing(FragmentActivity activity, Class<? extends Fragment> screen) {
        Fragment top = current(activity);
        return screen.isInstance(top) && top.isResumed();
    }
}
