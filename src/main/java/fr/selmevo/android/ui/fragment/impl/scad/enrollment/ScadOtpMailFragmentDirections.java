/*
 * Builds the navigation directions used from the mail code screen. Four factories wrap a bare
 * action id in ActionOnlyNavDirections, which carries no arguments. actionGotoSupport returns a
 * GotoSupport that also carries the missData flag, exposed as a Bundle argument.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

import java.util.HashMap;

public class ScadOtpMailFragmentDirections {
  public static NavDirections actionGotoResetMail() {
    return new ActionOnlyNavDirections(R.id.gotoResetMail);
  }

  /**
   * The flag is stored at construction, so every returned GotoSupport holds a missData value and
   * getMissData never unboxes a missing entry.
   */
  public static GotoSupport actionGotoSupport(boolean missData) {
    return new GotoSupport(missData);
  }

  public static NavDirections actionGotoLocked() {
    return new ActionOnlyNavDirections(R.id.gotoLocked);
  }

  public static NavDirections actionGotoOtpExpired() {
    return new ActionOnlyNavDirections(R.id.gotoOtpExpired);
  }

  public static NavDirections actionGotoTransient2() {
    return new ActionOnlyNavDirections(R.id.gotoTransient2);
  }

  public static class GotoSupport implements NavDirections {
    /**
     * Raw map holding the single "missData" entry. getArguments copies it into a fresh Bundle on
     * each call.
     */
    private final HashMap arguments = new HashMap();

    private GotoSupport(boolean missData) {
      this.arguments.put("missData", missData);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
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
        // Equality needs the same key presence, the same flag and the same action id. Since
        // getActionId is fixed, two instances differ only by missData.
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
      // For missData true the first step gives 31*1+1 = 32, and the next gives 32*31 + actionId =
      // 992 + actionId. For false the result is 961 + actionId.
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
