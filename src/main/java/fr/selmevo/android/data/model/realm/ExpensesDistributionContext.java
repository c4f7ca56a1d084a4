/*
 * Persists the data used to distribute expenses: a total and a current expenses amount, three
 * payment modes that each have an availability flag and a default flag, several settlement and
 * payment dates, the due numbers for paying in N times, and a linked
 * RevolvingExpensesDistributionChoice. Every accessor reads or writes a single field, with no
 * validation and no derived value. Nothing ties the flags of one mode to those of another. The
 * class therefore does not ensure that only one mode is the default, or that a default mode is
 * also available.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

import java.util.Date;

public class ExpensesDistributionContext extends RealmObject {

    /**
     * Expenses total amount
     */
    private double expensesTotalAmount;

    /**
     * Indicates if withdrawal is available
     */
    private boolean cashCollectAvailable;

    /**
     * Indicates default withdrawal mode
     */
    private boolean cashCollectDefaultMode;

    /**
     * Indicates if payment in N times payment mode is available
     */
    private boolean nTimesPaymentAvailable;

    /**
     * Indicates default payment mode
     */
    private boolean nTimesPaymentDefaultMode;

    /**
     * Indicates if small monthly payment mode is available
     */
    private boolean smallMonthlyPaymentAmountAvailable;

    /**
     * Indicates default small monthly payment mode
     */
    private boolean smallMonthlyPaymentDefaultMode;

    /**
     * Theoretical next monthly payment date
     */
    private Date theoreticalNextMonthlyPaymentDate;

    /**
     * Current account settlement date
     */
    private Date currentAccountSettlementDate;

    /**
     * Last account settlement date
     */
    private Date lastAccountSettlementDate;

    /**
     * Next account settlement date
     */
    private Date nextAccountSettlementDate;

    /**
     * Current expenses amount
     */
    private double currentExpensesAmount;

    /**
     * Payment restarted date
     */
    private Date paymentRestartedDate;

    /**
     * Due number list for Payment in N times
     */
    private byte[] dueNumberList;

    /**
     * Dues number for payment in N times
     */
    private int dueNumber;

    /**
     * Expenses distribution choice
     */
    private RevolvingExpensesDistributionChoice revolvingExpensesDistributionChoice;

    /**
     * The availability and default flags come in pairs: this getter and getCashCollectDefaultMode
     * cover the cash collect mode. Every flag is false until it is set.
     */
    public boolean getCashCollectAvailable() {
        return cashCollectAvailable;
    }

    public void setCashCollectAvailable(boolean cashCollectAvailable) {
        this.cashCollectAvailable = cashCollectAvailable;
    }

    public boolean getCashCollectDefaultMode() {
        return cashCollectDefaultMode;
    }

    public void setCashCollectDefaultMode(boolean cashCollectDefaultMode) {
        this.cashCollectDefaultMode = cashCollectDefaultMode;
    }

    /**
     * Setting this flag does not clear the default flags of the other two modes; a caller that
     * wants a single default must reset the others itself.
     */
    public boolean getNTimesPaymentDefaultMode() {
        return nTimesPaymentDefaultMode;
    }

    public void setNTimesPaymentDefaultMode(boolean nTimesPaymentDefaultMode) {
        this.nTimesPaymentDefaultMode = nTimesPaymentDefaultMode;
    }

    public boolean getNTimesPaymentAvailable() {
        return nTimesPaymentAvailable;
    }

    public void setNTimesPaymentAvailable(boolean nTimesPaymentAvailable) {
        this.nTimesPaymentAvailable = nTimesPaymentAvailable;
    }

    public boolean getSmallMonthlyPaymentDefaultMode() {
        return smallMonthlyPaymentDefaultMode;
    }

    public void setSmallMonthlyPaymentDefaultMode(
            boolean smallMonthlyPaymentDefaultMode) {
        this.smallMonthlyPaymentDefaultMode = smallMonthlyPaymentDefaultMode;
    }

    public boolean getSmallMonthlyPaymentAmountAvailable() {
        return smallMonthlyPaymentAmountAvailable;
    }

    public void setSmallMonthlyPaymentAmountAvailable(
            boolean smallMonthlyPaymentAmountAvailable) {
        this.smallMonthlyPaymentAmountAvailable = smallMonthlyPaymentAmountAvailable;
    }

    /**
     * The total and the current expenses amount are stored separately. Neither is derived from the
     * other, and nothing checks that the current amount stays within the total.
     */
    public double getExpensesTotalAmount() {
        return expensesTotalAmount;
    }

    public void setExpensesTotalAmount(double expensesTotalAmount) {
        this.expensesTotalAmount = expensesTotalAmount;
    }

    /**
     * Every date getter in this class returns null until its matching setter runs, so scheduling
     * or display code must handle a missing date.
     */
    public java.util.Date getTheoreticalNextMonthlyPaymentDate() {
        return theoreticalNextMonthlyPaymentDate;
    }

    public void setTheoreticalNextMonthlyPaymentDate(
            java.util.Date theoreticalNextMonthlyPaymentDate) {
        this.theoreticalNextMonthlyPaymentDate = theoreticalNextMonthlyPaymentDate;
    }

    /**
     * The last, current and next settlement dates are stored independently, with no check that
     * they are in chronological order.
     */
    public java.util.Date getCurrentAccountSettlementDate() {
        return currentAccountSettlementDate;
    }

    public void setCurrentAccountSettlementDate(
            java.util.Date currentAccountSettlementDate) {
        this.currentAccountSettlementDate = currentAccountSettlementDate;
    }

    public java.util.Date getLastAccountSettlementDate() {
        return lastAccountSettlementDate;
    }

    public void setLastAccountSettlementDate(
            java.util.Date lastAccountSettlementDate) {
        this.lastAccountSettlementDate = lastAccountSettlementDate;
    }

    public double getCurrentExpensesAmount() {
        return currentExpensesAmount;
    }

    public void setCurrentExpensesAmount(double currentExpensesAmount) {
        this.currentExpensesAmount = currentExpensesAmount;
    }

    public java.util.Date getPaymentRestartedDate() {
        return paymentRestartedDate;
    }

    public void setPaymentRestartedDate(java.util.Date paymentRestartedDate) {
        this.paymentRestartedDate = paymentRestartedDate;
    }

    public java.util.Date getNextAccountSettlementDate() {
        return nextAccountSettlementDate;
    }

    public void setNextAccountSettlementDate(java.util.Date nextAccountSettlementDate) {
        this.nextAccountSettlementDate = nextAccountSettlementDate;
    }

    /**
     * Each entry is a byte, so any due number kept here must lie between -128 and 127. The array
     * is null until set.
     */
    public byte[] getDueNumberList() {
        return dueNumberList;
    }

    public void setDueNumberList(byte[] dueNumberList) {
        this.dueNumberList = dueNumberList;
    }

    /**
     * Returns a single linked object rather than a list, or null when none was set.
     */
    public RevolvingExpensesDistributionChoice getRevolvingExpensesDistributionChoice() {
        return revolvingExpensesDistributionChoice;
    }

    public void setRevolvingExpensesDistributionChoice(RevolvingExpensesDistributionChoice
                                                               revolvingExpensesDistributionChoice) {
        this.revolvingExpensesDistributionChoice = revolvingExpensesDistributionChoice;
    }

    /**
     * Stored as an int, separately from the byte entries of getDueNumberList. Nothing checks that
     * this count is one of those entries.
     */
    public int getDueNumber() {
        return dueNumber;
    }

    public void setDueNumber(int dueNumber) {
        this.dueNumber = dueNumber;
    }
}
