/*
 * Copies the required URL anchor extra from the launch source into
 * LegalInformationActivity.urlAnchor. It throws IllegalStateException when the extra is absent, so
 * the activity cannot open without an anchor.
 */
package fr.selmevo.android.ui.activity.impl;

import com.f2prateek.dart.Dart;

public class LegalInformationActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, LegalInformationActivity target, Object source) {
    Object view;
    view = finder.getExtra(source, "EXTRA_BUNDLE_URL_ANCHOR");
    if (view == null) {
      throw new java.lang.IllegalStateException("Required extra with key 'EXTRA_BUNDLE_URL_ANCHOR' for field 'mURLAnchor' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.urlAnchor = (java.lang.String) view;
  }
}
