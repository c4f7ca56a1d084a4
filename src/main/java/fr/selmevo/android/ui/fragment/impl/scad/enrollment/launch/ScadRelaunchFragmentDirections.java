/*
 * Navigation directions from the relaunch screen, each an action that carries no arguments: one
 * leads to the locked screen, the other to the first transient enrollment step.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment.launch;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadRelaunchFragmentDirections {
  public static NavDirections toLockedDirections() {
    return new ActionOnlyNavDirections(R.id.gotoLocked);
  }

  public static NavDirections toTransient1Directions() {
    return new ActionOnlyNavDirections(R.id.gotoTransient1);
  }
}
