/*
 * Provides the single navigation action out of the pre-push screen, with no arguments attached.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadPrePushFragmentDirections {
  public static NavDirections actionGotoTransient3() {
    return new ActionOnlyNavDirections(R.id.gotoTransient3);
  }
}
