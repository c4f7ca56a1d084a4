/*
 * Copies the intent extra "e_var_1" into selectedDrawerId when present; a non-Integer value throws
 * ClassCastException.
 */
package fr.selmevo.android.ui.activity.impl.home;

import com.f2prateek.dart.Dart;

public class HomeActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final HomeActivity target, Object source) {
    Object temp;
    temp = finder.getExtra(source, "e_var_1");
    if (temp != null) {
    	target.selectedDrawerId = (Integer)temp;
    }
  }
}
