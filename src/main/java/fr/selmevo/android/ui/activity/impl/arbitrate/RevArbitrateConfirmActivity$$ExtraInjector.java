/*
 * Reads the container stored under the PARAM_1 extra into the activity's container field and
 * throws IllegalStateException when it is absent. A value of another type fails the cast with
 * ClassCastException.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import com.f2prateek.dart.Dart;

public class RevArbitrateConfirmActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final RevArbitrateConfirmActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "PARAM_1");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'PARAM_1' for field 'options' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.container = (fr.selmevo.android.ui.activity.impl.arbitrate.PaymentOptionContainer) value;
  }
}
