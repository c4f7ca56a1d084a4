/*
 * Stores one set of revolving expense figures in Realm: four monetary amounts as double and an
 * integer due count. Each value is written and read only through its plain setter and getter, with
 * no checks or calculations.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

public class RevolvingExpensesDistributionChoice extends RealmObject {

    private double nTimesPaymentAmount;
    public void setNTimesPaymentAmount(double nTimesPaymentAmount) {
        this.nTimesPaymentAmount = nTimesPaymentAmount;
    }
    private double smallMonthlyPaymentAmount;
    public void setSmallMonthlyPaymentAmount(double smallMonthlyPaymentAmount) {
        this.smallMonthlyPaymentAmount = smallMonthlyPaymentAmount;
    }
    /**
     * The field and its accessors share this exact spelling, so any string-based Realm query must
     * use "previousSettlmentExpensesTotalAmount" as written.
     */
    private double previousSettlmentExpensesTotalAmount;
    public void setPreviousSettlmentExpensesTotalAmount(double previousSettlmentExpensesTotalAmount) {
        this.previousSettlmentExpensesTotalAmount = previousSettlmentExpensesTotalAmount;
    }
    private double cashCollectPaymentAmount;
    public void setCashCollectPaymentAmount(double cashCollectPaymentAmount) {
        this.cashCollectPaymentAmount = cashCollectPaymentAmount;
    }
    /**
     * Reads 0 when never set, as do the double amounts above.
     */
    private int dueNumber;
    public void setDueNumber(int dueNumber) {
        this.dueNumber = dueNumber;
    }

    public double getCashCollectPaymentAmount() {
        return cashCollectPaymentAmount;
    }

    public int getDueNumber() {
        return dueNumber;
    }

    public double getNTimesPaymentAmount() {
        return nTimesPaymentAmount;
    }

    public double getPreviousSettlmentExpensesTotalAmount() {
        return previousSettlmentExpensesTotalAmount;
    }

    public double getSmallMonthlyPaymentAmount() {
        return smallMonthlyPaymentAmount;
    }
}
