package fr.selmevo.android.ui.fragment.impl.scad.auth;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

/**
 * Navigation actions out of the settings screen; neither one carries any arguments.
 */
public class ScadSettingsFragmentDirections {
    /**
     * Used when fingerprint activation is asked for but no fingerprint is enrolled.
     */
    public static NavDirections toBioSettings() {
        return new ActionOnlyNavDirections(R.id.gotoBioSettings);
    }

    public static NavDirections toPushSettings() {
        return new ActionOnlyNavDirections(R.id.gotoPushSettings);
    }
}
