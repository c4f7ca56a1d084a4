/*
 * Copies three required String extras from an intent source into a RevArbitrateListActivity, using
 * the same PARAM_1, PARAM_2 and PARAM_3 keys that buildArguments writes.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import com.f2prateek.dart.Dart;

public class RevArbitrateListActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, fr.selmevo.android.ui.activity.impl.arbitrate.RevArbitrateListActivity target, Object source) {
    Object object;
    // An absent key and a key stored with a null value both yield null here and stop injection; a
    // value that is not a String fails at the cast below instead.
    object = finder.getExtra(source, "PARAM_1");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'PARAM_1' for field 'contractId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.contractId = (java.lang.String) object;
    object = finder.getExtra(source, "PARAM_2");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'PARAM_2' for field 'purchaseId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.purchaseId = (java.lang.String) object;
    object = finder.getExtra(source, "PARAM_3");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'PARAM_3' for field 'contractType' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.contractType = (java.lang.String) object;
  }
}
