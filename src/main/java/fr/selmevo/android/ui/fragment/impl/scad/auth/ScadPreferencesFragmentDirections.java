/*
 * Supplies navigation directions from the preferences screen to push settings, help and settings.
 * Each one wraps a single action id in an ActionOnlyNavDirections with no arguments.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadPreferencesFragmentDirections {
  public static NavDirections actionToPushSettings() {
    return new ActionOnlyNavDirections(R.id.gotoPushSettings);
  }

  public static NavDirections actionToFaq() {
    return new ActionOnlyNavDirections(R.id.gotoFAQ);
  }

  public static NavDirections actionToSettings() {
    return new ActionOnlyNavDirections(R.id.gotoSettings);
  }
}
