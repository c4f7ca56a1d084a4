/*
 * Injects the parent's extras and then the required transfer context, which supplies the amount
 * bounds. A missing context fails with IllegalStateException instead of leaving the field null.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import com.f2prateek.dart.Dart;

public class ContractRevolvingTransferStandardFragment$$ExtraInjector {
    public static void inject(Dart.Finder finder, final ContractRevolvingTransferStandardFragment target, Object source) {
      AbsContractRevolvingTransferFragment$$ExtraInjector.inject(finder, target, source);

      Object object;

      object = finder.getExtra(source, "context");
      if (object == null) {
        throw new IllegalStateException("Required extra with key 'context' for field 'mTransferContext' was not found. If this extra is optional add '@Optional' annotation.");
      }
      target.transferContext = (fr.selmevo.android.data.model.ws.response.ContractRevolvingTransferContext) object;
    }
}
