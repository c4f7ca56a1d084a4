/*
 * Copies the required "contract_id" extra from the source into the activity's mContractId field,
 * and throws an IllegalStateException when that extra is absent.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import com.f2prateek.dart.Dart;

public class ContractRevolvingDistributionActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final ContractRevolvingDistributionActivity target, Object source) {
    Object obj;

    obj = finder.getExtra(source, "contract_id");
    if (obj == null) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mContractId = (java.lang.String) obj;
  }
}
