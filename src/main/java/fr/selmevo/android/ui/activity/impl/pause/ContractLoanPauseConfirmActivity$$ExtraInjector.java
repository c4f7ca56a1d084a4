/*
 * Copies the required "contract_id" intent extra into the activity's contractId field. It throws
 * IllegalStateException when the extra is absent, so the key must match the one createIntent
 * writes.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import com.f2prateek.dart.Dart;

public class ContractLoanPauseConfirmActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final fr.selmevo.android.ui.activity.impl.pause.ContractLoanPauseConfirmActivity target, Object source) {
    Object value = finder.getExtra(source, "contract_id");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.contractId = (java.lang.String)value;
  }
}
