/*
 * Provides the argument-free action from the second transient screen to the Code1 step.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadTransient2FragmentDirections {
  public static NavDirections gotoCode1() {
    return new ActionOnlyNavDirections(R.id.gotoCode1);
  }
}
