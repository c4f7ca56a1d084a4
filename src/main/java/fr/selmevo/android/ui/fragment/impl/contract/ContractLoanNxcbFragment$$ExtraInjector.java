/*
 * Copies two required extras from a source into a ContractLoanNxcbFragment: the Integer under
 * "e_var_1" into position and the String under "e_var_2" into contractId. These are the same keys
 * that newInstance puts in the argument bundle. Either key missing throws IllegalStateException
 * before any later field is set.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import com.f2prateek.dart.Dart;

public class ContractLoanNxcbFragment$$ExtraInjector
{
    public static void inject(final Dart.Finder finder, final ContractLoanNxcbFragment target, final Object source) {
        final Object positionExtra = finder.getExtra(source, "e_var_1");
        if (positionExtra == null) {
            throw new IllegalStateException("Required extra with key 'e_var_1' for field 'mPosition' was not found. If this extra is optional add '@Optional' annotation.");
        }
        // The extra is cast to Integer and then unboxed into the int field, so a value of another
        // type throws ClassCastException.
        target.position = (Integer)positionExtra;
        final Object contractIdExtra = finder.getExtra(source, "e_var_2");
        if (contractIdExtra == null) {
            throw new IllegalStateException("Required extra with key 'e_var_2' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
        }
        target.contractId = (String)contractIdExtra;
    }
}
