/*
 * Builds the navigation directions used from the SMS code screen. Four factories wrap a bare
 * action id in ActionOnlyNavDirections. actionGotoSupport returns a GotoSupport carrying the
 * missData flag, which ScadOtpSmsFragment passes as false.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

import java.util.HashMap;

public class ScadOtpSmsFragmentDirections {
  public static GotoSupport actionGotoSupport(boolean missData) {
    return new GotoSupport(missData);
  }

  public static NavDirections actionGotoOtpMail() {
    return new ActionOnlyNavDirections(R.id.gotoOtpMail);
  }

  public static NavDirections actionGotoLocked() {
    return new ActionOnlyNavDirections(R.id.gotoLocked);
  }

  public static NavDirections actionGotoOtpExpired() {
    return new ActionOnlyNavDirections(R.id.gotoOtpExpired);
  }

  public static NavDirections actionGotoTransient1() {
    return new ActionOnlyNavDirections(R.id.gotoTransient1);
  }

  public static class GotoSupport implements NavDirections {
    /**
     * Holds only the "missData" entry put there by the constructor, so getMissData always finds a
     * Boolean to unbox.
     */
    private final HashMap arguments = new HashMap();

    private GotoSupport(boolean missData) {
      this.arguments.put("missData", missData);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, with the flag copied under the same "missData" key.
      Bundle __result = new Bundle();
      if (arguments.containsKey("missData")) {
        boolean missData = (Boolean) arguments.get("missData");
        __result.putBoolean("missData", missData);
      }
      return __result;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object != null && getClass() == object.getClass()) {
        GotoSupport that = (GotoSupport) object;
        if (arguments.containsKey("missData") != that.arguments.containsKey("missData")) {
          return false;
        }
        // With the action id fixed at gotoSupport, two instances are equal exactly when their
        // flags match.
        if (getMissData() != that.getMissData()) {
          return false;
        }
        return getActionId() == that.getActionId();
      }
      return false;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses the same fields as equals. False gives 961 + actionId and true gives 992 + actionId.
      result = 31 * result + (getMissData() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @NonNull
    public String toString() {
      return "GotoSupport(actionId=" + getActionId() + "){"
          + "missData=" + getMissData()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.gotoSupport;
    }

    @SuppressWarnings("unchecked")
    public boolean getMissData() {
      return (boolean) arguments.get("missData");
    }
  }
}
