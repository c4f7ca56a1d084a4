/*
 * Navigation action from the first PIN screen to the confirmation screen, carrying the entered PIN
 * as a non-null "pincode" string argument. GotoCode2 keeps the value in a map, builds the argument
 * Bundle from it, and bases equality, hashing and its string form on the PIN and the action id.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import fr.selmevo.android.R;

import java.util.HashMap;

public class ScadCode1FragmentDirections {
  @NonNull
  public static GotoCode2 toCode2(@NonNull String pincode) {
    return new GotoCode2(pincode);
  }

  public static class GotoCode2 implements NavDirections {
    /**
     * Raw map keyed by argument name; the constructor puts "pincode", and nothing else writes to
     * it.
     */
    private final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    private GotoCode2(@NonNull String pincode) {
      // Checks for null at runtime, since the @NonNull annotation alone does not stop a null from
      // being passed.
      if (pincode == null) {
        throw new IllegalArgumentException("Argument \"pincode\" is marked as non-null but was passed a null value.");
      }
      values.put("pincode", pincode);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // The constructor always puts this key, so the Bundle always holds the PIN under "pincode".
      if (values.containsKey("pincode")) {
        String pincode = (String) values.get("pincode");
        __outArguments.putString("pincode", pincode);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.gotoCode2;
    }

    @SuppressWarnings({"unchecked", "SimplifiableIfStatement"})
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()){
        return false;
      }
      GotoCode2 that = (GotoCode2) object;
      // Compares whether the key is present before comparing values, so a missing key and a key
      // mapped to null are told apart.
      if (values.containsKey("pincode") != that.values.containsKey("pincode")) {
        return false;
      }
      if (getPincode() != null ? !getPincode().equals(that.getPincode()) : that.getPincode() != null) {
        return false;
      }
      // Both objects are GotoCode2 at this point, so they have the same action id and this check
      // always passes.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Starts from 1 and folds in each part times 31: PIN hash h and action id a give 31 * (31 +
      // h) + a, and a null PIN counts as 0.
      result = 31 * result + (getPincode() != null ? getPincode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "GotoCode2(actionId=" + getActionId() + "){"
          + "pincode=" + getPincode()
          + "}";
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getPincode() {
      // Unchecked cast; the map only ever holds a String under this key.
      return (String) values.get("pincode");
    }
  }
}
