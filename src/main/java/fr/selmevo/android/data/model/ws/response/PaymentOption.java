package fr.selmevo.android.data.model.ws.response;

import java.io.Serializable;
import java.util.Date;

/**
 * One payment choice from a simulation. It is Serializable but declares no serialVersionUID, so
 * adding or removing a field changes the computed id. Objects serialized before the change then
 * fail to deserialize.
 */
public class PaymentOption implements Serializable {

    private double  annualDebitRate;
    private double  annualGlobalEffectiveRate;
    /**
     * Defaults to 0 when absent, which reads the same as no deferral.
     */
    private int     deferralMonthNumber;
    private int     dueNumber;
    private double  firstDueDateWithInsuranceAmount;
    private boolean fixedRate;
    /**
     * An int id that defaults to 0 when absent. Do not treat 0 as a valid option unless the
     * response guarantees it.
     */
    private int     id;
    private double  lastDueDateWithInsuranceAmount;
    private double  monthlyPaymentAmount;
    /**
     * All money fields are doubles. Totals built from several of them may carry binary rounding
     * error, so round to cents before displaying or comparing.
     */
    private double  newGlobalMonthlyPaymentAmount;
    private double  nextPaymentAmount;
    /**
     * May be null, unlike the number fields, which fall back to 0.
     */
    private Date    nextPaymentDate;
    /**
     * Codes are kept as strings with no validation. Null means absent.
     */
    private String  priceCodePlan;
    private String  scaleCode;
    private double  totalCostInsuranceAmount;
    private double  totalCostT1WithInsuranceAmount;
    private double  totalCostWithInsuranceAmount;
    private double  totalCostWithoutInsuranceAmount;
    private double  totalDueWithInsuranceAmount;
    /**
     * May be null when the response has no label.
     */
    private String tpeLabel;
    /**
     * This flag and the with/without insurance totals are stored separately and never checked
     * against each other here.
     */
    private boolean withInsurance;

    /**
     * @return the annualDebitRate
     */
    public double getAnnualDebitRate() {
        return annualDebitRate;
    }

    /**
     * @return the annualGlobalEffectiveRate
     */
    public double getAnnualGlobalEffectiveRate() {
        return annualGlobalEffectiveRate;
    }

    /**
     * @return the deferralMonthNumber
     */
    public int getDeferralMonthNumber() {
        return deferralMonthNumber;
    }

    /**
     * @return the dueNumber
     */
    public int getDueNumber() {
        return dueNumber;
    }

    /**
     * @return the firstDueDateWithInsuranceAmount
     */
    public double getFirstDueDateWithInsuranceAmount() {
        return firstDueDateWithInsuranceAmount;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the lastDueDateWithInsuranceAmount
     */
    public double getLastDueDateWithInsuranceAmount() {
        return lastDueDateWithInsuranceAmount;
    }

    /**
     * @return the monthlyPaymentAmount
     */
    public double getMonthlyPaymentAmount() {
        return monthlyPaymentAmount;
    }

    /**
     * @return the newGlobalMonthlyPaymentAmount
     * @stereotype accessor
     * @uml.property name="newGlobalMonthlyPaymentAmount"
     */
    public double getNewGlobalMonthlyPaymentAmount() {
        return newGlobalMonthlyPaymentAmount;
    }

    /**
     * @return the nextPaymentAmount
     * @stereotype accessor
     * @uml.property name="nextPaymentAmount"
     */
    public double getNextPaymentAmount() {
        return nextPaymentAmount;
    }

    /**
     * @return the nextPaymentDate
     * @stereotype accessor
     * @uml.property name="nextPaymentDate"
     */
    public Date getNextPaymentDate() {
        return nextPaymentDate;
    }

    /**
     * @return the priceCodePlan
     */
    public String getPriceCodePlan() {
        return priceCodePlan;
    }

    /**
     * @return the scaleCode
     */
    public String getScaleCode() {
        return scaleCode;
    }

    /**
     * @return the totalCostInsuranceAmount
     */
    public double getTotalCostInsuranceAmount() {
        return totalCostInsuranceAmount;
    }

    /**
     * @return the totalCostT1WithInsuranceAmount
     */
    public double getTotalCostT1WithInsuranceAmount() {
        return totalCostT1WithInsuranceAmount;
    }

    /**
     * @return the totalCostWithInsuranceAmount
     */
    public double getTotalCostWithInsuranceAmount() {
        return totalCostWithInsuranceAmount;
    }

    /**
     * @return the totalCostWithoutInsuranceAmount
     */
    public double getTotalCostWithoutInsuranceAmount() {
        return totalCostWithoutInsuranceAmount;
    }

    /**
     * @return the totalDueWithInsuranceAmount
     */
    public double getTotalDueWithInsuranceAmount() {
        return totalDueWithInsuranceAmount;
    }

    /**
     * @return the tpeLabel
     */
    public String getTpeLabel() {
        return tpeLabel;
    }

    /**
     * @return the fixedRate
     */
    public boolean isFixedRate() {
        return fixedRate;
    }

    /**
     * @return the withInsurance
     */
    public boolean isWithInsurance() {
        return withInsurance;
    }

    /**
     * @param annualDebitRate
     *            the annualDebitRate to set
     */
    public void setAnnualDebitRate(double annualDebitRate) {
        this.annualDebitRate = annualDebitRate;
    }

    /**
     * @param annualGlobalEffectiveRate
     *            the annualGlobalEffectiveRate to set
     */
    public void setAnnualGlobalEffectiveRate(double annualGlobalEffectiveRate) {
        this.annualGlobalEffectiveRate = annualGlobalEffectiveRate;
    }

    /**
     * @param deferralMonthNumber
     *            the deferralMonthNumber to set
     */
    public void setDeferralMonthNumber(int deferralMonthNumber) {
        this.deferralMonthNumber = deferralMonthNumber;
    }

    /**
     * @param dueNumber
     *            the dueNumber to set
     */
    public void setDueNumber(int dueNumber) {
        this.dueNumber = dueNumber;
    }

    /**
     * @param firstDueDateWithInsuranceAmount
     *            the firstDueDateWithInsuranceAmount to set
     */
    public void setFirstDueDateWithInsuranceAmount(double firstDueDateWithInsuranceAmount) {
        this.firstDueDateWithInsuranceAmount = firstDueDateWithInsuranceAmount;
    }

    /**
     * @param fixedRate
     *            the fixedRate to set
     */
    public void setFixedRate(boolean fixedRate) {
        this.fixedRate = fixedRate;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param lastDueDateWithInsuranceAmount
     *            the lastDueDateWithInsuranceAmount to set
     */
    public void setLastDueDateWithInsuranceAmount(double lastDueDateWithInsuranceAmount) {
        this.lastDueDateWithInsuranceAmount = lastDueDateWithInsuranceAmount;
    }

    /**
     * @param monthlyPaymentAmount
     *            the monthlyPaymentAmount to set
     */
    public void setMonthlyPaymentAmount(double monthlyPaymentAmount) {
        this.monthlyPaymentAmount = monthlyPaymentAmount;
    }

    /**
     * @param newGlobalMonthlyPaymentAmount
     * @stereotype accessor
     * @uml.property name="newGlobalMonthlyPaymentAmount"
     */
    public void setNewGlobalMonthlyPaymentAmount(double newGlobalMonthlyPaymentAmount) {
        this.newGlobalMonthlyPaymentAmount = newGlobalMonthlyPaymentAmount;
    }

    /**
     * @param nextPaymentAmount
     * @stereotype accessor
     * @uml.property name="nextPaymentAmount"
     */
    public void setNextPaymentAmount(double nextPaymentAmount) {
        this.nextPaymentAmount = nextPaymentAmount;
    }

    /**
     * @param nextPaymentDate
     * @stereotype accessor
     * @uml.property name="nextPaymentDate"
     */
    public void setNextPaymentDate(Date nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }

    /**
     * @param priceCodePlan
     *            the priceCodePlan to set
     */
    public void setPriceCodePlan(String priceCodePlan) {
        this.priceCodePlan = priceCodePlan;
    }

    /**
     * @param scaleCode
     *            the scaleCode to set
     */
    public void setScaleCode(String scaleCode) {
        this.scaleCode = scaleCode;
    }

    /**
     * @param totalCostInsuranceAmount
     *            the totalCostInsuranceAmount to set
     */
    public void setTotalCostInsuranceAmount(double totalCostInsuranceAmount) {
        this.totalCostInsuranceAmount = totalCostInsuranceAmount;
    }

    /**
     * @param totalCostT1WithInsuranceAmount
     *            the totalCostT1WithInsuranceAmount to set
     */
    public void setTotalCostT1WithInsuranceAmount(double totalCostT1WithInsuranceAmount) {
        this.totalCostT1WithInsuranceAmount = totalCostT1WithInsuranceAmount;
    }

    /**
     * @param totalCostWithInsuranceAmount
     *            the totalCostWithInsuranceAmount to set
     */
    public void setTotalCostWithInsuranceAmount(double totalCostWithInsuranceAmount) {
        this.totalCostWithInsuranceAmount = totalCostWithInsuranceAmount;
    }

    /**
     * @param totalCostWithoutInsuranceAmount
     *            the totalCostWithoutInsuranceAmount to set
     */
    public void setTotalCostWithoutInsuranceAmount(double totalCostWithoutInsuranceAmount) {
        this.totalCostWithoutInsuranceAmount = totalCostWithoutInsuranceAmount;
    }

    /**
     * @param totalDueWithInsuranceAmount
     *            the totalDueWithInsuranceAmount to set
     */
    public void setTotalDueWithInsuranceAmount(double totalDueWithInsuranceAmount) {
        this.totalDueWithInsuranceAmount = totalDueWithInsuranceAmount;
    }

    /**
     * @param tpeLabel
     *            the TPE Label to set
     */
    public void setTpeLabel(String tpeLabel) {
        this.tpeLabel = tpeLabel;
    }

    /**
     * @param withInsurance
     *            the withInsurance to set
     */
    public void setWithInsurance(boolean withInsurance) {
        this.withInsurance = withInsurance;
    }
}
