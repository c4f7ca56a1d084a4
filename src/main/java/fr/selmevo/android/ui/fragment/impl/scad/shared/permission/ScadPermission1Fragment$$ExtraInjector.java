/*
 * Copies the required extra under key "ev_1" from source into the fragment's source field,
 * throwing IllegalStateException when it is absent; createArguments writes that same key, and a
 * non-String value fails the cast.
 */
package fr.selmevo.android.ui.fragment.impl.scad.shared.permission;

import com.f2prateek.dart.Dart;

public class ScadPermission1Fragment$$ExtraInjector {
  public static void inject(Dart.Finder finder, final fr.selmevo.android.ui.fragment.impl.scad.shared.permission.ScadPermission1Fragment target, Object source) {
    Object extra;
    extra = finder.getExtra(source, "ev_1");
    if (extra == null) {
      throw new IllegalStateException("Required extra with key 'ev_1' for field 'source' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.source = (String)(extra);
  }
}
