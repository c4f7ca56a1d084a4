/*
 * Holds one revolving-expenses distribution as a plain serializable value, with amounts as
 * doubles, settlement and payment dates, and a distribution choice taken from the request model.
 * The constructor fills all ten fields at once, and each field can later be read or replaced
 * through its own getter or setter. No method checks ranges, nulls or consistency between fields,
 * so an instance carries exactly what its caller supplied. Because the class is Serializable, an
 * instance can be stored or passed whole, provided every non-null field value can be serialized as
 * well.
 */
package fr.selmevo.android.data.model.ws.response;

import fr.selmevo.android.data.model.ws.request.ContractRevolvingDistributionChoice;

import java.io.Serializable;
import java.util.Date;

public class RevolvingExpensesDistribution implements Serializable {

    /**
     * Fixed stream identifier for Java serialization: bytes written by an instance only read back
     * into a class declaring the same value, so changing it makes previously serialized instances
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 3978855542613579138L;
    /**
     * Amounts are kept as raw doubles, with no currency, sign check or rounding here; zero and
     * negative values are stored as given.
     */
    private double distributedExpensesMonthlyPaymentAmount;
    private double expensesTotalAmount;
    /**
     * Date fields hold the references passed in, so a caller that later mutates the same Date
     * object changes what this instance reports; any of them may be null.
     */
    private Date lastAccountSettlementDate;
    private Date currentAccountSettlementDate;
    private Date nextAccountSettlementDate;
    private double nextMonthlyPaymentAmount;
    private Date paymentRestartedDate;
    private double previousMonthlyPaymentAmount;
    /**
     * Java serialization of an instance succeeds only if this value is null or its own class is
     * serializable.
     */
    private ContractRevolvingDistributionChoice revolvingExpensesDistributionChoice;
    private Date theoreticalNextMonthlyPaymentDate;

    /**
     * Arguments are positional with several doubles and several Dates interleaved, so swapping two
     * of the same type still compiles and silently stores values in the wrong fields.
     */
    public RevolvingExpensesDistribution(double distributedExpensesMonthlyPaymentAmount, double expensesTotalAmount, Date lastAccountSettlementDate, Date currentAccountSettlementDate, Date nextAccountSettlementDate, double nextMonthlyPaymentAmount, Date paymentRestartedDate, double previousMonthlyPaymentAmount, ContractRevolvingDistributionChoice revolvingExpensesDistributionChoice, Date theoreticalNextMonthlyPaymentDate) {
        this.distributedExpensesMonthlyPaymentAmount = distributedExpensesMonthlyPaymentAmount;
        this.expensesTotalAmount = expensesTotalAmount;
        this.lastAccountSettlementDate = lastAccountSettlementDate;
        this.currentAccountSettlementDate = currentAccountSettlementDate;
        this.nextAccountSettlementDate = nextAccountSettlementDate;
        this.nextMonthlyPaymentAmount = nextMonthlyPaymentAmount;
        this.paymentRestartedDate = paymentRestartedDate;
        this.previousMonthlyPaymentAmount = previousMonthlyPaymentAmount;
        this.revolvingExpensesDistributionChoice = revolvingExpensesDistributionChoice;
        this.theoreticalNextMonthlyPaymentDate = theoreticalNextMonthlyPaymentDate;
    }

    /**
     * Exposes the stream identifier statically; it never differs between instances.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Date getCurrentAccountSettlementDate() {
        return this.currentAccountSettlementDate;
    }

    public double getDistributedExpensesMonthlyPaymentAmount() {
        return this.distributedExpensesMonthlyPaymentAmount;
    }

    public double getExpensesTotalAmount() {
        return this.expensesTotalAmount;
    }

    public Date getLastAccountSettlementDate() {
        return this.lastAccountSettlementDate;
    }

    public Date getNextAccountSettlementDate() {
        return this.nextAccountSettlementDate;
    }

    public double getNextMonthlyPaymentAmount() {
        return this.nextMonthlyPaymentAmount;
    }

    public Date getPaymentRestartedDate() {
        return this.paymentRestartedDate;
    }

    public double getPreviousMonthlyPaymentAmount() {
        return this.previousMonthlyPaymentAmount;
    }

    public ContractRevolvingDistributionChoice getRevolvingExpensesDistributionChoice() {
        return this.revolvingExpensesDistributionChoice;
    }

    public Date getTheoreticalNextMonthlyPaymentDate() {
        return this.theoreticalNextMonthlyPaymentDate;
    }

    /**
     * Setters assign without validation, so null dates and any double, including NaN, are accepted
     * as is.
     */
    public void setCurrentAccountSettlementDate(Date currentAccountSettlementDate) {
        this.currentAccountSettlementDate = currentAccountSettlementDate;
    }

    public void setDistributedExpensesMonthlyPaymentAmount(double distributedExpensesMonthlyPaymentAmount) {
        this.distributedExpensesMonthlyPaymentAmount = distributedExpensesMonthlyPaymentAmount;
    }

    public void setExpensesTotalAmount(double expensesTotalAmount) {
        this.expensesTotalAmount = expensesTotalAmount;
    }

    public void setLastAccountSettlementDate(Date lastAccountSettlementDate) {
        this.lastAccountSettlementDate = lastAccountSettlementDate;
    }

    public void setNextAccountSettlementDate(Date nextAccountSettlementDate) {
        this.nextAccountSettlementDate = nextAccountSettlementDate;
    }

    public void setNextMonthlyPaymentAmount(double nextMonthlyPaymentAmount) {
        this.nextMonthlyPaymentAmount = nextMonthlyPaymentAmount;
    }

    public void setPaymentRestartedDate(Date paymentRestartedDate) {
        this.paymentRestartedDate = paymentRestartedDate;
    }

    public void setPreviousMonthlyPaymentAmount(double previousMonthlyPaymentAmount) {
        this.previousMonthlyPaymentAmount = previousMonthlyPaymentAmount;
    }

    public void setRevolvingExpensesDistributionChoice(ContractRevolvingDistributionChoice revolvingExpensesDistributionChoice) {
        this.revolvingExpensesDistributionChoice = revolvingExpensesDistributionChoice;
    }

    public void setTheoreticalNextMonthlyPaymentDate(Date theoreticalNextMonthlyPaymentDate) {
        this.theoreticalNextMonthlyPaymentDate = theoreticalNextMonthlyPaymentDate;
    }
}
