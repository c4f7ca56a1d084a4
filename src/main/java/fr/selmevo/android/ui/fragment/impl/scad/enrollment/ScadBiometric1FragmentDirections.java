/*
 * Navigation actions out of the fingerprint capture screen: to the settings screen when no
 * fingerprint is enrolled, or on to PrePush. Neither carries arguments.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadBiometric1FragmentDirections {
  @NonNull
  public static NavDirections actionToBiometric2() {
    return new ActionOnlyNavDirections(R.id.gotoBio2);
  }

  @NonNull
  public static NavDirections actionToPrePush() {
    return new ActionOnlyNavDirections(R.id.gotoPrePush);
  }
}
