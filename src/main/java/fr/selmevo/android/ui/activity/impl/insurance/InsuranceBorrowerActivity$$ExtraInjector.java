/*
 * Copies the launch extras of InsuranceBorrowerActivity from the given source into its fields
 * through Dart's finder. The URL extra is required, and a missing one throws IllegalStateException
 * before any other field is touched. The contract id, product type, contract type and footer flag
 * are optional and keep their field defaults when absent, so needFooter stays true unless the
 * intent sets it.
 */
package fr.selmevo.android.ui.activity.impl.insurance;

import com.f2prateek.dart.Dart;

public class InsuranceBorrowerActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final InsuranceBorrowerActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "insurance_borrower_url");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'insurance_borrower_url' for field 'mInsuranceBorrowerURL' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.borrowerUrl = (java.lang.String) value;
    value = finder.getExtra(source, "insurance_borrower_contract_id");
    if (null != value) {
      target.contractId = (java.lang.String) value;
    }
    value = finder.getExtra(source, "insurance_borrower_product_type");
    if (null != value) {
      target.productType = (fr.selmevo.android.data.model.realm.ProductType) value;
    }
    value = finder.getExtra(source, "insurance_borrower_contract_type");
    if (null != value) {
      target.contractType = (java.lang.String) value;
    }
    value = finder.getExtra(source, "insurance_borrower_need_footer");
    if (null != value) {
      target.needFooter = (Boolean) value;
    }
  }
}
