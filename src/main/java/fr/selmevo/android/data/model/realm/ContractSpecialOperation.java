/*
 * Persists one special operation of a contract: a label, fees, an end date, and four figures about
 * the operation, namely its initial amount, its initial number of dues, its monthly amount and its
 * last-month amount. Each accessor reads or writes one field directly, so no relation between
 * these figures is computed or enforced here. A caller filling an instance must keep the amounts
 * consistent with one another itself.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

import java.util.Date;

public class ContractSpecialOperation extends RealmObject {

    /**
     * Fees
     */
    private double fees;

    /**
     * Label
     */
    private String label;

    /**
     * End date
     */
    private Date endDate;

    /**
     * Special operation initial amount
     */
    private double specialOperationInitialAmount;

    /**
     * Special operation initial dues number
     */
    private short specialOperationInitialDuesNumber;

    /**
     * Special operation last month amount
     */
    private double specialOperationLastMonthAmount;

    /**
     * Special operation monthly amount
     */
    private double specialOperationMonthlyAmount;

    /**
     * Returns null when no end date was set, since the field has no default.
     */
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Amounts are doubles, so decimal currency values are held in binary floating point and may
     * not be exact; compare them with a tolerance rather than exact equality.
     */
    public double getFees() {
        return fees;
    }

    public void setFees(double fees) {
        this.fees = fees;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getSpecialOperationInitialAmount() {
        return specialOperationInitialAmount;
    }

    public void setSpecialOperationInitialAmount(double specialOperationInitialAmount) {
        this.specialOperationInitialAmount = specialOperationInitialAmount;
    }

    /**
     * The dues count is a short, so values above 32767 cannot be stored, and a caller converting
     * from an int must narrow explicitly.
     */
    public short getSpecialOperationInitialDuesNumber() {
        return specialOperationInitialDuesNumber;
    }

    public void setSpecialOperationInitialDuesNumber(short specialOperationInitialDuesNumber) {
        this.specialOperationInitialDuesNumber = specialOperationInitialDuesNumber;
    }

    public double getSpecialOperationLastMonthAmount() {
        return specialOperationLastMonthAmount;
    }

    public void setSpecialOperationLastMonthAmount(double specialOperationLastMonthAmount) {
        this.specialOperationLastMonthAmount = specialOperationLastMonthAmount;
    }

    public double getSpecialOperationMonthlyAmount() {
        return specialOperationMonthlyAmount;
    }

    public void setSpecialOperationMonthlyAmount(double specialOperationMonthlyAmount) {
        this.specialOperationMonthlyAmount = specialOperationMonthlyAmount;
    }
}
