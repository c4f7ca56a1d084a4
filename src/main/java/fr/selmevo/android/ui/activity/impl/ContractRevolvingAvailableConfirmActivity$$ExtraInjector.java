/*
 * Copies three required extras into the confirmation activity: new_amount, unboxed from Double
 * into mNewAmount, then contract_id and product_type as Strings. Any missing extra throws
 * IllegalStateException. The checks run in that order, so when a later extra is missing, the
 * earlier fields have already been set.
 */
package fr.selmevo.android.ui.activity.impl;

import com.f2prateek.dart.Dart;

public class ContractRevolvingAvailableConfirmActivity$$ExtraInjector {
  public static void inject(Dart.Finder f, ContractRevolvingAvailableConfirmActivity target, Object source) {
    Object value = f.getExtra(source, "new_amount");
    if (null == value) {
      throw new java.lang.IllegalStateException("Required extra with key 'new_amount' for field 'mNewAmount' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // The extra must have been stored as a Double, as createIntent does with its double argument;
    // any other type fails the cast.
    target.mNewAmount = (double) ((java.lang.Double) (value));
    value = f.getExtra(source, "contract_id");
    if (null == value) {
      throw new java.lang.IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mContractId = (java.lang.String) (value);
    value = f.getExtra(source, "product_type");
    if (null == value) {
      throw new java.lang.IllegalStateException("Required extra with key 'product_type' for field 'mProductType' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mProductType = (java.lang.String) (value);
  }
}
