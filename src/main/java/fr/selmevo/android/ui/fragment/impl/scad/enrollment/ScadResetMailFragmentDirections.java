/*
 * Supplies the two argument-free actions used by the reset-mail screen: gotoTransient1 after a
 * transaction is created, and gotoLocked on the locked-cache error.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadResetMailFragmentDirections {
  public static NavDirections gotoTransient1() {
    return new ActionOnlyNavDirections(R.id.gotoTransient1);
  }

  public static NavDirections gotoLocked() {
    return new ActionOnlyNavDirections(R.id.gotoLocked);
  }
}
