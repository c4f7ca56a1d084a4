/*
 * Copies two required extras into an AbsDossierFragment: "dossier_id" into dossierId, then
 * "extra_position" into position. It throws IllegalStateException at the first one that is
 * missing.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import com.f2prateek.dart.Dart;

public class AbsDossierFragment$$ExtraInjector
{
  public static void inject(Dart.Finder finder, AbsDossierFragment target, Object source)
  {
    Object value;
    value = finder.getExtra(source, "dossier_id");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'dossier_id' for field 'mDossierId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.dossierId = (java.lang.String) value;
    value = finder.getExtra(source, "extra_position");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'extra_position' for field 'mPosition' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // The Integer cast is unboxed into the int field, so the extra must have been stored as an
    // Integer.
    target.position = (Integer) value;
  }
}
