/*
 * Copies the required "contract_id" intent extra into the pause activity's mContractId, throwing
 * IllegalStateException when the extra is absent or null, so later code can count on a non-null
 * id.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import com.f2prateek.dart.Dart;

/**
 * Generated code from Dart. Do not modify!
 */
public class ContractRevolvingPauseActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final fr.selmevo.android.ui.activity.impl.pause.ContractRevolvingPauseActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "contract_id");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mContractId = (java.lang.String) object;
  }
}
