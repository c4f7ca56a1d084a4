/*
 * Copies the required "contract_id" intent extra into the activity's contractId field. If the
 * extra is absent it throws IllegalStateException, so the activity never runs without a contract
 * id.
 */
package fr.selmevo.android.ui.activity.impl.transfer;

import com.f2prateek.dart.Dart;

public class ContractRevolvingTransferActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final fr.selmevo.android.ui.activity.impl.transfer.ContractRevolvingTransferActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "contract_id");
    if (value == null) {
      throw new java.lang.IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.contractId = (java.lang.String)value;
  }
}
