/*
 * Copies two required extras, the contract id and the list position, from the source into the
 * fragment's fields, and throws IllegalStateException as soon as either key is absent.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import com.f2prateek.dart.Dart;

public class AbsContractFragment$$ExtraInjector {
  public static void inject(Dart.Finder finder, AbsContractFragment target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "contract_id");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mContractId = (java.lang.String) value;
    value = finder.getExtra(source, "extra_position");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'extra_position' for field 'mPosition' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // The extra must be an Integer, which is unboxed into the int field, so a value of any other
    // type fails with ClassCastException.
    target.mPosition = (java.lang.Integer) value;
  }
}
