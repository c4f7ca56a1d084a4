/*
 * Reads the fragment type from the arguments under the key evar1 and stores it in fragmentType. It
 * throws IllegalStateException when the key is absent, and casts a present value straight to int.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment.launch;

import com.f2prateek.dart.Dart;

// Generated code from Dart. Do not modify!
public class ScadLaunchSubFragment$$ExtraInjector {
  public static void inject(Dart.Finder finder, ScadLaunchSubFragment target, Object source) {
    Object object;

    object = finder.getExtra(source, "evar1");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'evar1' for field 'type' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.fragmentType = (int) object;
  }
}
