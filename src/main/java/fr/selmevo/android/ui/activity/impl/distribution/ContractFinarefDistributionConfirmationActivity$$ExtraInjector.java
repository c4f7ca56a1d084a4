/*
 * Copies the "product_type" and "contract_id" extras into the confirmation activity's mProductType
 * and mContractId, checking product_type first. Either missing extra throws IllegalStateException,
 * so createIntent must supply both.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import com.f2prateek.dart.Dart;

public class ContractFinarefDistributionConfirmationActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, fr.selmevo.android.ui.activity.impl.distribution.ContractFinarefDistributionConfirmationActivity target, Object source) {
    Object temp;
    // Extra: product_type
    temp = finder.getExtra(source, "product_type");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'product_type' for field 'mProductType' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // The cast expects a String extra, and a value of another type fails here with
    // ClassCastException.
    target.mProductType = (String) temp;
    // Extra: contract_id
    temp = finder.getExtra(source, "contract_id");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mContractId = (String) temp;
  }
}
