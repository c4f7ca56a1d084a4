/*
 * Copies the required contract_id intent extra into the target's contractId when
 * AbsContractMenuActivity calls Dart.inject, and throws IllegalStateException if the extra is
 * absent.
 */
package fr.selmevo.android.ui.activity;

import com.f2prateek.dart.Dart;

public class AbsContractMenuActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, fr.selmevo.android.ui.activity.AbsContractMenuActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "contract_id");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.contractId = (java.lang.String) object;
  }
}
