/*
 * Reads the required contractId argument under the key written by
 * RevCardActivationConfirmationFragment.newInstance, and throws IllegalStateException when it is
 * missing.
 */
package fr.selmevo.android.ui.fragment.impl.v2.contract.act.activation;

import com.f2prateek.dart.Dart;

public class RevCardActivationConfirmationFragment$$ExtraInjector {
    public static void inject(Dart.Finder f, RevCardActivationConfirmationFragment target, Object source) {
        Object object = f.getExtra(source, "e_var_1");
        if (object == null) {
            throw new IllegalStateException("Required extra with key 'e_var_1' for field 'contractId' was not found. If this extra is optional add '@Optional' annotation.");
        }
        target.contractId = (String)(object);
    }
}
