/*
 * Fills customerId and then contractId from the argument keys written by
 * RevCardActivationFragment.newInstance. A missing value throws IllegalStateException naming its
 * key and field, and if customerId fails, contractId is never read.
 */
package fr.selmevo.android.ui.fragment.impl.v2.contract.act.activation;

import com.f2prateek.dart.Dart;

public class RevCardActivationFragment$$ExtraInjector {
    public static void inject(Dart.Finder f, RevCardActivationFragment target, Object source) {
        Object object = f.getExtra(source, "e_var_1");
        if (object == null) {
            throw new IllegalStateException("Required extra with key 'e_var_1' for field 'customerId' was not found. If this extra is optional add '@Optional' annotation.");
        }
        target.customerId = (String)(object);
        object = f.getExtra(source, "e_var_2");
        if (object == null) {
            throw new IllegalStateException("Required extra with key 'e_var_2' for field 'contractId' was not found. If this extra is optional add '@Optional' annotation.");
        }
        target.contractId = (String)(object);
    }
}
