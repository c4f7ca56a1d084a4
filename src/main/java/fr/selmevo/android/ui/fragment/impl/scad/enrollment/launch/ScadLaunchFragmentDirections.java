/*
 * Builds the three navigation actions that leave the launch screen. toLocked and toTransient1
 * carry only an action id. toSupport returns a GotoSupport, which keeps the missData flag in a map
 * and writes it into a Bundle argument of the same name when navigation asks for the arguments.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment.launch;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

import java.util.HashMap;

public class ScadLaunchFragmentDirections {
  @NonNull
  public static NavDirections toLocked() {
    return new ActionOnlyNavDirections(R.id.gotoLocked);
  }

  @NonNull
  public static GotoSupport toSupport(boolean missData) {
    return new GotoSupport(missData);
  }

  @NonNull
  public static NavDirections toTransient1() {
    return new ActionOnlyNavDirections(R.id.gotoTransient1);
  }

  public static class GotoSupport implements NavDirections {
    private final HashMap values = new HashMap();

    private GotoSupport(boolean missData) {
      this.values.put("missData", missData);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores missData, so the key is present and the Bundle always
      // carries the flag.
      if (values.containsKey("missData")) {
        boolean missData = (boolean) values.get("missData");
        __result.putBoolean("missData", missData);
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.gotoSupport;
    }

    @SuppressWarnings("unchecked")
    public boolean getMissData() {
      return (boolean) values.get("missData");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      GotoSupport that = (GotoSupport) object;
      // Two instances are equal when both hold missData with the same value. The action id is the
      // same constant for every instance.
      if (values.containsKey("missData") != that.values.containsKey("missData")) {
        return false;
      }
      if (getMissData() != that.getMissData()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // For missData true, the first step gives 31*1 + 1 = 32, then 31*32 plus the gotoSupport id,
      // which is 992 plus the id. For false, the result is 961 plus the id.
      int result = 1;
      result = 31 * result + (getMissData() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "GotoSupport(actionId=" + getActionId() + "){"
          + "missData=" + getMissData()
          + "}";
    }
  }
}
