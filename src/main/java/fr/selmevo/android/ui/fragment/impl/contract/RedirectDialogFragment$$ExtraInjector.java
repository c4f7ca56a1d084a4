/*
 * Copies the contract id passed to RedirectDialogFragment under the argument key "e_var_1" into
 * its contractId field, and throws IllegalStateException when that key is absent or holds null.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import com.f2prateek.dart.Dart;

public class RedirectDialogFragment$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final fr.selmevo.android.ui.fragment.impl.contract.RedirectDialogFragment target, Object source) {
    Object object;
      object = finder.getExtra(source, "e_var_1");
      if (object == null) {
        throw new IllegalStateException("Required extra with key 'e_var_1' for field 'contractId' was not found. If this extra is optional add '@Optional' annotation.");
      }
      target.contractId = (java.lang.String) object;
  }
}
