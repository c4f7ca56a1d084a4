/*
 * Navigation actions out of the settings screen: back to the fingerprint capture screen, or on to
 * PrePush. Neither carries arguments.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadBiometric2FragmentDirections {
  @NonNull
  public static NavDirections actionToBiometric1() {
    return new ActionOnlyNavDirections(R.id.gotoBio1);
  }

  @NonNull
  public static NavDirections actionToPrePush() {
    return new ActionOnlyNavDirections(R.id.gotoPrePush);
  }
}
