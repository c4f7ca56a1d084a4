/*
 * Copies two string extras into the fragment: "evar1" into url and "evar2" into productType. If
 * either extra is missing, finder.getExtra returns null and the method throws
 * IllegalStateException. A value that is not a String fails the cast.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import com.f2prateek.dart.Dart;

public class DossierRevolvingFragmentV2$$ExtraInjector {
  public static void inject(Dart.Finder finder, DossierRevolvingFragmentV2 target, Object source) {
    Object value;
    if ((value = finder.getExtra(source, "evar1")) != null) {
      target.url = (String) value;
    } else {
      throw new IllegalStateException("Required extra with key 'evar1' for field 'url' was not found. If this extra is optional add '@Optional' annotation.");
    }
    if ((value = finder.getExtra(source, "evar2")) != null) {
      target.productType = (String) value;
    } else {
      throw new IllegalStateException("Required extra with key 'evar2' for field 'productType' was not found. If this extra is optional add '@Optional' annotation.");
    }
  }
}
