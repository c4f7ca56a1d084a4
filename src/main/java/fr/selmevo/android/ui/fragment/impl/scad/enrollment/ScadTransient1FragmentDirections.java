/*
 * Provides the argument-free action from the first transient screen to the OTP SMS step.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

public class ScadTransient1FragmentDirections {
  public static NavDirections gotoOtpSms() {
    return new ActionOnlyNavDirections(R.id.gotoOtpSms);
  }
}
