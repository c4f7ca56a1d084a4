/*
 * Persists the special operations of a contract as a list plus summary figures: a balance, a total
 * including special operations, a total excluding them, and a maximum available capital amount.
 * The totals are stored exactly as given and never recomputed from the list. A caller that edits
 * the list must also set the totals if the two are to stay in agreement.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ContractSpecialOperations extends RealmObject {

    /**
     * List of special operations
     */
    private RealmList<ContractSpecialOperation> specialOperations;

    /**
     * Balance amount
     */
    private double balanceAmount;

    /**
     * Excluding special operation total amount
     */
    private double excludingSpecialOperationTotalAmount;

    /**
     * Max available capital amount
     */
    private double maxAvailableCapitalAmount;

    /**
     * Special operation total amount
     */
    private double specialOperationTotalAmount;

    /**
     * Each amount getter returns 0.0 until its setter is called, the Java default for a double
     * field.
     */
    public double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public double getExcludingSpecialOperationTotalAmount() {
        return excludingSpecialOperationTotalAmount;
    }

    public void setExcludingSpecialOperationTotalAmount(double excludingSpecialOperationTotalAmount) {
        this.excludingSpecialOperationTotalAmount = excludingSpecialOperationTotalAmount;
    }

    public double getMaxAvailableCapitalAmount() {
        return maxAvailableCapitalAmount;
    }

    public void setMaxAvailableCapitalAmount(double maxAvailableCapitalAmount) {
        this.maxAvailableCapitalAmount = maxAvailableCapitalAmount;
    }

    public double getSpecialOperationTotalAmount() {
        return specialOperationTotalAmount;
    }

    public void setSpecialOperationTotalAmount(double specialOperationTotalAmount) {
        this.specialOperationTotalAmount = specialOperationTotalAmount;
    }

    /**
     * Returns null on an instance built with new until setSpecialOperations is called.
     */
    public RealmList<ContractSpecialOperation> getSpecialOperations() {
        return specialOperations;
    }

    public void setSpecialOperations(
            RealmList<ContractSpecialOperation> specialOperations) {
        this.specialOperations = specialOperations;
    }
}
