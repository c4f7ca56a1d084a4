/*
 * Copies the required integer extra stored under "ev_1" into the fragment's source field, and
 * throws IllegalStateException when the source has no such extra.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import com.f2prateek.dart.Dart;

public class ScadAuthenticationFragment$$ExtraInjector {
  public static void inject(Dart.Finder finder, ScadAuthenticationFragment target, Object source) {
    Object value;
    value = finder.getExtra(source, "ev_1");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'ev_1' for field 'source' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.source = (Integer) value;
  }
}
