/*
 * Builds the two navigation actions that leave the transient screen, toFriendlyName and toPush;
 * each is a NavDirections carrying only an action id and no arguments.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadTransient3FragmentDirections {
  @NonNull
  public static NavDirections toFriendlyName() {
    return new ActionOnlyNavDirections(R.id.gotoFriendlyName);
  }

  @NonNull
  public static NavDirections toPush() {
    return new ActionOnlyNavDirections(R.id.gotoPush);
  }
}
