/*
 * Builds the argument-free navigation action from the notification screen to the friendly-name
 * step.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadPushFragmentDirections {
  public static NavDirections gotoFriendlyName() {
    return new ActionOnlyNavDirections(R.id.gotoFriendlyName);
  }
}
