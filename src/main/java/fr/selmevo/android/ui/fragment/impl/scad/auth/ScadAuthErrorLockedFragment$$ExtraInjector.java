/*
 * Reads the required "ev_1" extra from source into target.originScreen. It throws
 * IllegalStateException when the extra is missing, and the int cast unboxes it.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import com.f2prateek.dart.Dart;

public class ScadAuthErrorLockedFragment$$ExtraInjector {
  public static void inject(Dart.Finder finder, ScadAuthErrorLockedFragment target, Object source) {
    Object object;
    object = finder.getExtra(source, "ev_1");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'ev_1' for field 'source' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.originScreen = (int) object;
  }
}
