/*
 * Runs the base class's extra injection first, then copies the optional "transfer_exceptional"
 * extra into exceptionalTransfer. If that extra is missing, the field is left unchanged and
 * nothing is thrown.
 */
package fr.selmevo.android.ui.activity.impl.transfer;

import com.f2prateek.dart.Dart;

public class ContractRevolvingTransferConfirmActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final fr.selmevo.android.ui.activity.impl.transfer.ContractRevolvingTransferConfirmActivity target, Object source) {
    fr.selmevo.android.ui.activity.AbsContractRevolvingTransferConfirmActivity$$ExtraInjector.inject(finder, target, source);
    Object value = null;
    value = finder.getExtra(source, "transfer_exceptional");
    if (value != null) {
      target.exceptionalTransfer = (fr.selmevo.android.data.model.ws.request.ContractRevolvingTransferExceptional)value;
    }
  }
}
