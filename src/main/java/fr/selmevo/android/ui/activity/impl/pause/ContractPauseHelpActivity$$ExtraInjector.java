/*
 * Copies the required "is_revolving" and "product_type" extras into the help activity's fields. It
 * throws IllegalStateException for the first one that is missing, so the keys must match those
 * createIntent writes.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import com.f2prateek.dart.Dart;

public class ContractPauseHelpActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final fr.selmevo.android.ui.activity.impl.pause.ContractPauseHelpActivity target, Object source) {
    Object value = finder.getExtra(source, "is_revolving");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'is_revolving' for field 'mIsRevolving' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // The extra is read as a Boolean object and unboxed into the primitive field, so a value of
    // another type would fail this cast.
    target.isRevolving = (java.lang.Boolean)value;
    value = finder.getExtra(source, "product_type");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'product_type' for field 'mProductType' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.productType = (java.lang.String)value;
  }
}
