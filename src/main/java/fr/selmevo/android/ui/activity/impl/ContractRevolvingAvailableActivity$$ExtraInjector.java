/*
 * Copies the required contract_id extra into the activity's mContractId, and throws
 * IllegalStateException when the extra is absent so the screen cannot start without an id.
 */
package fr.selmevo.android.ui.activity.impl;

import com.f2prateek.dart.Dart;

public class ContractRevolvingAvailableActivity$$ExtraInjector {
  public static void inject(Dart.Finder f, ContractRevolvingAvailableActivity target, Object source) {
    Object value = f.getExtra(source, "contract_id");
    if (null == value) {
      throw new java.lang.IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mContractId = (java.lang.String) (value);
  }
}
