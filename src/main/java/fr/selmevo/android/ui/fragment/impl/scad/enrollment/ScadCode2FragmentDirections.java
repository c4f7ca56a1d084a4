/*
 * Navigation actions out of the PIN confirmation screen, chosen after a successful PIN
 * registration: to the fingerprint capture screen, to the settings screen or straight to PrePush.
 * None carries arguments.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadCode2FragmentDirections {
  @NonNull
  public static NavDirections actionToBiometric1() {
    return new ActionOnlyNavDirections(R.id.gotoBio1);
  }

  @NonNull
  public static NavDirections actionToBiometric2() {
    return new ActionOnlyNavDirections(R.id.gotoBio2);
  }

  @NonNull
  public static NavDirections actionToPrePush() {
    return new ActionOnlyNavDirections(R.id.gotoPrePush);
  }
}
