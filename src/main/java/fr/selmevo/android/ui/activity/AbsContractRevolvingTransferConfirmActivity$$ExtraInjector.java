/*
 * Copies three required intent extras into the confirmation activity's fields, and stops with an
 * error as soon as one is absent.
 */
package fr.selmevo.android.ui.activity;

import com.f2prateek.dart.Dart;

public class AbsContractRevolvingTransferConfirmActivity$$ExtraInjector {
  /**
   * Reads contract_id, then amount, then transfer; the first missing extra throws
   * IllegalStateException and leaves the fields after it unset.
   */
  public static void inject(Dart.Finder finder, AbsContractRevolvingTransferConfirmActivity target, Object source) {
    Object value = null;

    value = finder.getExtra(source, "contract_id");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mContractId = (java.lang.String) value ;
    value = finder.getExtra(source, "amount");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'amount' for field 'mAmount' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // The extra is cast to Double and auto-unboxed into the primitive mAmount field, so a value of
    // any other type throws ClassCastException here.
    target.mAmount = (java.lang.Double) value ;
    value = finder.getExtra(source, "transfer");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'transfer' for field 'mTransfer' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mTransfer = (fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer) value ;
  }
}
