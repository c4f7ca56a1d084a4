/*
 * Copies the required contract id extra from the source into ContractLoanPauseActivity.contractId
 * and throws IllegalStateException when it is absent, so injection never completes with a null id.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import com.f2prateek.dart.Dart;

public class ContractLoanPauseActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final ContractLoanPauseActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "contract_id");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.contractId = (java.lang.String) value;
  }
}
