/*
 * Runs the base class's extra injection, then requires the "transfer_exceptional" extra and copies
 * it into exceptionalTransfer. If it is missing, IllegalStateException is thrown, so this
 * confirmation screen cannot start without an exceptional transfer.
 */
package fr.selmevo.android.ui.activity.impl.transfer;

import com.f2prateek.dart.Dart;

public class ContractRevolvingTransferExceptionalConfirmActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final fr.selmevo.android.ui.activity.impl.transfer.ContractRevolvingTransferExceptionalConfirmActivity target, Object source) {
    fr.selmevo.android.ui.activity.AbsContractRevolvingTransferConfirmActivity$$ExtraInjector.inject(finder, target, source);
    Object value = null;
    value = finder.getExtra(source, "transfer_exceptional");
    if (value == null) {
      throw new java.lang.IllegalStateException("Required extra with key 'transfer_exceptional' for field 'mTransferExceptional' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.exceptionalTransfer = (fr.selmevo.android.data.model.ws.request.ContractRevolvingTransferExceptional)value;
  }
}
