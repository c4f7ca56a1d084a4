/*
 * Reads the "contract_id" extra from the source into the target's mContractId and throws
 * IllegalStateException when the extra is absent, so the activity never continues with a null
 * contract id.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import com.f2prateek.dart.Dart;

public class ContractFinarefDistributionActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, fr.selmevo.android.ui.activity.impl.distribution.ContractFinarefDistributionActivity target, Object source) {
    Object temp;
    // Extra: contract_id
    temp = finder.getExtra(source, "contract_id");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mContractId = (String) temp;
  }
}
