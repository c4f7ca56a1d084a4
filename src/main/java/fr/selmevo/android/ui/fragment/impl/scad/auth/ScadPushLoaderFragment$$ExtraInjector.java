/*
 * Copies the extra stored under ev_1 in source into transactionId, which is the same key
 * buildArguments writes. It throws IllegalStateException when that extra is absent or null.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import com.f2prateek.dart.Dart;

// Generated code from Dart. Do not modify!
public class ScadPushLoaderFragment$$ExtraInjector {
  public static void inject(Dart.Finder finder, ScadPushLoaderFragment target, Object source) {
    Object object;
    object = finder.getExtra(source, "ev_1");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'ev_1' for field 'transactionId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.transactionId = (java.lang.String) object;
  }
}
