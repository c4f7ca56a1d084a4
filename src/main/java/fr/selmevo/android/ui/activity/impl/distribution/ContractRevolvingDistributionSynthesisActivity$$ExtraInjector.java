/*
 * Copies the two required extras, keys "evar1" and "evar2", from the source into the activity's
 * mContractId and distribution fields, in that order. It throws IllegalStateException at the first
 * extra that the finder reports as null, so a missing contract id stops the process before the
 * distribution is read.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import com.f2prateek.dart.Dart;

public class ContractRevolvingDistributionSynthesisActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, ContractRevolvingDistributionSynthesisActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "evar1");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'evar1' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // A value of another type under this key fails here with ClassCastException; createIntent puts
    // a String under this key and a RevolvingExpensesDistribution under "evar2".
    target.mContractId = (java.lang.String) object;
    object = finder.getExtra(source, "evar2");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'evar2' for field 'distribution' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.distribution = (fr.selmevo.android.data.model.ws.response.RevolvingExpensesDistribution) object;
  }
}
