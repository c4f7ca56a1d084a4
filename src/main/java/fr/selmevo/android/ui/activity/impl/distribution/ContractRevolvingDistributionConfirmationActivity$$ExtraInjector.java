/*
 * Copies the three required string extras (contract_id, date, product_type) from the source into
 * the activity's fields, in that order, and throws IllegalStateException at the first one that is
 * absent, so fields checked earlier may already be set when it fails.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import com.f2prateek.dart.Dart;

public class ContractRevolvingDistributionConfirmationActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, ContractRevolvingDistributionConfirmationActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "contract_id");
    // Only presence is checked here; any non-null value passes, and the cast below throws
    // ClassCastException if it is not a String.
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.contractId = (String)value;
    value = finder.getExtra(source, "date");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'date' for field 'mDate' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.date = (String)value;
    value = finder.getExtra(source, "product_type");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'product_type' for field 'mProductType' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.productType = (String)value;
  }
}
