/*
 * Builds navigation directions from the menu to its three destinations. Each factory wraps one
 * action id in an ActionOnlyNavDirections, which carries no arguments.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadMenuFragmentDirections {
  public static NavDirections actionToTransactions() {
    return new ActionOnlyNavDirections(R.id.gotoTransactions);
  }

  public static NavDirections actionToSettings() {
    return new ActionOnlyNavDirections(R.id.gotoSettings);
  }

  public static NavDirections actionToFaq() {
    return new ActionOnlyNavDirections(R.id.gotoFaq);
  }
}
