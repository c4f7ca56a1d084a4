/*
 * Copies the fragment's arguments into its fields after the parent's injection has run: the
 * transfer example is optional and stays untouched when absent, while the special-transfer extra
 * is required.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import com.f2prateek.dart.Dart;

public class ContractRevolvingTransferSpecialFragment$$ExtraInjector {
    public static void inject(Dart.Finder finder, final ContractRevolvingTransferSpecialFragment target, Object source) {
      AbsContractRevolvingTransferFragment$$ExtraInjector.inject(finder, target, source);

      Object object;

      object = finder.getExtra(source, "transfer_example");
      if (object != null) {
        target.transferExample = (fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer) object;
      }

      object = finder.getExtra(source, "transfer_special");
      // A missing key fails injection at once with IllegalStateException instead of leaving the
      // field null for setupViews to dereference later.
      if (object == null) {
        throw new IllegalStateException("Required extra with key 'transfer_special' for field 'mTransferSpecial' was not found. If this extra is optional add '@Optional' annotation.");
      }
      target.transferSpecial = (fr.selmevo.android.data.model.ws.response.ContractRevolvingTransferSpecial) object;
    }
}
