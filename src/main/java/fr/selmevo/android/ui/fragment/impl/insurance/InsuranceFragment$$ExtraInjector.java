/*
 * Reads the InsurancePrevoyance passed under the argument key "insurance" and assigns it to
 * InsuranceFragment's insurance field. It throws IllegalStateException if the value is absent or
 * null.
 */
package fr.selmevo.android.ui.fragment.impl.insurance;

import com.f2prateek.dart.Dart;

public class InsuranceFragment$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final fr.selmevo.android.ui.fragment.impl.insurance.InsuranceFragment target, Object source) {
    Object object;
      object = finder.getExtra(source, "insurance");
      if (object == null) {
        throw new IllegalStateException("Required extra with key 'insurance' for field 'mInsurance' was not found. If this extra is optional add '@Optional' annotation.");
      }
      target.insurance = (fr.selmevo.android.data.model.pojo.InsurancePrevoyance) object;
  }
}
