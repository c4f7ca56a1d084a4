/*
 * Carries the result of pausing a revolving contract's payments: due dates before and after, the
 * current and remaining monthly amounts, the remaining number of dues and a mail flag. It has no
 * logic, only a no-argument constructor, a full constructor and plain accessors.
 */
package fr.selmevo.android.data.model.ws.response;

import java.util.Date;

public class ContractRevolvingPause {
    private Date dueDateAfterPause;
    private Date dueDateBeforePause;
    private double monthlyPaymentAmount;
    /**
     * A count, unlike the double amounts around it; stays 0 when never set.
     */
    private int remainingDueNumber;
    private double remainingMonthlyPaymentAmount;
    private boolean sendingMail;

    /**
     * Leaves the dates null, the amounts at 0.0, remainingDueNumber at 0 and sendingMail false.
     */
    public ContractRevolvingPause() {
    }

    /**
     * Parameters run: date before, date after, mail flag, remaining monthly amount, remaining due
     * count, monthly amount. The two double amounts are separated by the int, but passing them in
     * each other's place still compiles, as does swapping the two dates, so this order must be
     * followed.
     */
    public ContractRevolvingPause(Date dueDateBeforePause, Date dueDateAfterPause, boolean sendingMail,
            double remainingMonthlyPaymentAmount, int remainingDueNumber, double monthlyPaymentAmount) {
        super();
        this.dueDateBeforePause = dueDateBeforePause;
        this.dueDateAfterPause = dueDateAfterPause;
        this.sendingMail = sendingMail;
        this.remainingMonthlyPaymentAmount = remainingMonthlyPaymentAmount;
        this.remainingDueNumber = remainingDueNumber;
        this.monthlyPaymentAmount = monthlyPaymentAmount;
    }

    /**
     * @return the dueDateAfterPause
     */
    public Date getDueDateAfterPause() {
        // Getters return the stored Date objects themselves, so a caller that mutates one alters
        // this instance.
        return dueDateAfterPause;
    }

    /**
     * @return the dueDateBeforePause
     */
    public Date getDueDateBeforePause() {
        return dueDateBeforePause;
    }

    /**
     * @return the monthlyPaymentAmount
     */
    public double getMonthlyPaymentAmount() {
        return monthlyPaymentAmount;
    }

    /**
     * @return the remainingDueNumber
     */
    public int getRemainingDueNumber() {
        return remainingDueNumber;
    }

    /**
     * @return the remainingMonthlyPaymentAmount
     */
    public double getRemainingMonthlyPaymentAmount() {
        return remainingMonthlyPaymentAmount;
    }

    /**
     * @return the sendingMail
     */
    public boolean isSendingMail() {
        return sendingMail;
    }

    /**
     * @param dueDateAfterPause
     *            the dueDateAfterPause to set
     */
    public void setDueDateAfterPause(Date dueDateAfterPause) {
        this.dueDateAfterPause = dueDateAfterPause;
    }

    /**
     * @param dueDateBeforePause
     *            the dueDateBeforePause to set
     */
    public void setDueDateBeforePause(Date dueDateBeforePause) {
        this.dueDateBeforePause = dueDateBeforePause;
    }

    /**
     * @param monthlyPaymentAmount
     *            the monthlyPaymentAmount to set
     */
    public void setMonthlyPaymentAmount(double monthlyPaymentAmount) {
        this.monthlyPaymentAmount = monthlyPaymentAmount;
    }

    /**
     * @param remainingDueNumber
     *            the remainingDueNumber to set
     */
    public void setRemainingDueNumber(int remainingDueNumber) {
        // No range check is made; a negative count is stored as given.
        this.remainingDueNumber = remainingDueNumber;
    }

    /**
     * @param remainingMonthlyPaymentAmount
     *            the remainingMonthlyPaymentAmount to set
     */
    public void setRemainingMonthlyPaymentAmount(double remainingMonthlyPaymentAmount) {
        this.remainingMonthlyPaymentAmount = remainingMonthlyPaymentAmount;
    }

    /**
     * @param sendingMail
     *            the sendingMail to set
     */
    public void setSendingMail(boolean sendingMail) {
        this.sendingMail = sendingMail;
    }
}
