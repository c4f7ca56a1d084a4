/*
 * Reads the contract id, last-month flag and reason from a source's extras and writes them into
 * the fragment's package-visible fields. Each key is required, so a missing or null value stops
 * injection with an IllegalStateException naming the key.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import com.f2prateek.dart.Dart;

public class ContractFinarefDistributionFragment$$ExtraInjector {
    public static void inject(Dart.Finder finder, fr.selmevo.android.ui.fragment.impl.contract.ContractFinarefDistributionFragment target, Object source) {
        Object view;
        view = finder.getExtra(source, "contract_id");
        if (view == null) {
            throw new IllegalStateException("Required extra with key 'contract_id' for field 'mContractId' was not found. If this extra is optional add '@Optional' annotation.");
        }
        target.contractId = (java.lang.String) view;
        view = finder.getExtra(source, "last_month");
        if (view == null) {
            throw new IllegalStateException("Required extra with key 'last_month' for field 'mLastMonth' was not found. If this extra is optional add '@Optional' annotation.");
        }
        // The extra arrives as an Object, so this cast unboxes a Boolean; a value of any other
        // type fails with a ClassCastException.
        target.lastMonth = (boolean) view;
        view = finder.getExtra(source, "reason");
        if (view == null) {
            throw new IllegalStateException("Required extra with key 'reason' for field 'mReason' was not found. If this extra is optional add '@Optional' annotation.");
        }
        target.reason = (java.lang.String) view;
    }
}
