/*
 * Copies the required "contract_id" extra from the source into the fragment's contractId field. It
 * throws IllegalStateException when the extra is absent, so the fragment never starts without an
 * id.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import com.f2prateek.dart.Dart;

public class AbsContractRevolvingTransferFragment$$ExtraInjector
{
  public static void inject(Dart.Finder finder, AbsContractRevolvingTransferFragment target, Object source)
  {
    Object value;
    value = finder.getExtra(source, "contract_id");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.contractId = (java.lang.String) value;
  }
}
