/*
 * Copies the three extras that newIntent writes under PARAM_1, PARAM_2 and PARAM_3 into the
 * activity's contractId, operationId and options fields, in that order. Each one is required: a
 * null lookup throws IllegalStateException, so once an earlier extra is missing the later ones are
 * never read.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import com.f2prateek.dart.Dart;

public class RevArbitrateDetailActivity$$ExtraInjector {

  public static void inject(final Dart.Finder finder, final RevArbitrateDetailActivity target, Object source) {
    {
      String key = "PARAM_1";
      Object object = finder.getExtra(source, key);
      if (object == null) {
        throw new IllegalStateException("Required extra with key '" + key + "' for field 'contractId' was not found. If this extra is optional add '@Optional' annotation.");
      }
      // A value of another type stored under this key fails here with ClassCastException rather
      // than with the missing-extra message.
      target.contractId = ((java.lang.String) object);
    }
    {
      String key = "PARAM_2";
      Object object = finder.getExtra(source, key);
      if (object == null) {
        throw new IllegalStateException("Required extra with key '" + key + "' for field 'operationId' was not found. If this extra is optional add '@Optional' annotation.");
      }
      target.operationId = ((java.lang.String) object);
    }
    {
      String key = "PARAM_3";
      Object object = finder.getExtra(source, key);
      if (object == null) {
        throw new IllegalStateException("Required extra with key '" + key + "' for field 'options' was not found. If this extra is optional add '@Optional' annotation.");
      }
      target.options = ((PaymentOptionContainer) object);
    }
  }
}
