/*
 * Supplies the navigation action from the friendly-name screen to the success screen: the
 * gotoFinalize action id, with no arguments.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadFriendlyNameFragmentDirections {
  public static NavDirections toFinalize() {
    return new ActionOnlyNavDirections(R.id.gotoFinalize);
  }
}
