/*
 * Holds the result of pausing a loan's payments: the due dates before and after the pause, the
 * interim interest and monthly payment amounts, and whether a mail is sent. It is a plain value
 * holder with no logic; either constructor can build it, and the accessors read and change each
 * field.
 */
package fr.selmevo.android.data.model.ws.response;

import java.util.Date;

public class ContractLoanPause {

    private Date dueDateAfterPause;
    private Date dueDateBeforePause;
    private double interimInterestAmount;
    private double monthlyPaymentAmount;

    private boolean sendingMail;

    /**
     * Leaves both dates null, both amounts at 0.0 and sendingMail false until the setters run.
     */
    public ContractLoanPause() {
    }

    /**
     * Argument order differs from field order: the date before, then the date after, then the mail
     * flag, then the monthly payment before the interim interest. Swapping the two Date or the two
     * double arguments still compiles, so callers must keep this order.
     */
    public ContractLoanPause(Date dueDateBeforePause, Date dueDateAfterPause, boolean sendingMail,
            double monthlyPaymentAmount, double interimInterestAmount) {
        super();
        this.dueDateBeforePause = dueDateBeforePause;
        this.dueDateAfterPause = dueDateAfterPause;
        this.sendingMail = sendingMail;
        this.monthlyPaymentAmount = monthlyPaymentAmount;
        this.interimInterestAmount = interimInterestAmount;
    }

    /**
     * @return the dueDateAfterPause
     */
    public Date getDueDateAfterPause() {
        return dueDateAfterPause;
    }

    /**
     * @return the dueDateBeforePause
     */
    public Date getDueDateBeforePause() {
        return dueDateBeforePause;
    }

    /**
     * @return the interimInterestAmount
     */
    public double getInterimInterestAmount() {
        return interimInterestAmount;
    }

    /**
     * @return the monthlyPaymentAmount
     */
    public double getMonthlyPaymentAmount() {
        return monthlyPaymentAmount;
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
        // Date is mutable and is stored without a copy, so changing the passed object later also
        // changes this field.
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
     * @param interimInterestAmount
     *            the interimInterestAmount to set
     */
    public void setInterimInterestAmount(double interimInterestAmount) {
        this.interimInterestAmount = interimInterestAmount;
    }

    /**
     * @param monthlyPaymentAmount
     *            the monthlyPaymentAmount to set
     */
    public void setMonthlyPaymentAmount(double monthlyPaymentAmount) {
        this.monthlyPaymentAmount = monthlyPaymentAmount;
    }

    /**
     * @param sendingMail
     *            the sendingMail to set
     */
    public void setSendingMail(boolean sendingMail) {
        this.sendingMail = sendingMail;
    }
}
