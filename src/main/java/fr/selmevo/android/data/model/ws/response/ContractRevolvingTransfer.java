/*
 * Describes one simulated revolving credit transfer: its rates, due counts and amounts, with and
 * without insurance, and split into two phases where relevant. All data lives in public fields
 * that callers read and write directly; there are no accessors or logic. It is Serializable so it
 * can be passed or stored as a whole, for instance as the standard example held by
 * ContractRevolvingTransferContext.
 */
package fr.selmevo.android.data.model.ws.response;

import java.io.Serializable;
import java.util.Date;

public class ContractRevolvingTransfer implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize, while adding fields under the same value stays compatible.
     */
    private static final long serialVersionUID = 6489100607233702039L;
    /**
     * Any field not set keeps its default: 0 or 0.0 for numbers, false for booleans, null for
     * String and Date.
     */
    public int                amortizationStageNumber;
    public double             annualDebitRate;
    public double             annualDebitWithoutInsuranceRate;
    public double             annualGlobalEffectiveRate;
    public double             annualGlobalEffectiveWithoutInsuranceRate;
    public double             annualInsuranceEffectiveRate;
    public double             agioPackageAmount;
    public double             creditPurchaseTotalCostAmount;
    public double             cumulativeInsuranceRate;
    public double             deferralFeesAmount;
    public int                deferralMonthNumber;
    public int                depreciationWithoutInsuranceDuration;
    public int                dueDay;
    public double             dueFeesTotalAmount;
    public int                dueNumber;
    public int                dueWithoutInsuranceNumber;
    public double             firstDueDateWithInsuranceAmount;
    public double             firstDueDateWithoutInsuranceAmount;
    public double             firstMonthlyInsuranceT1Amount;
    public double             firstMonthlyInsuranceT2Amount;
    public Date               firstPaymentDate;
    public boolean            fixedRate;
    public double             lastDueDateWithInsuranceAmount;
    public double             lastDueDateWithoutInsuranceAmount;
    public double             managementFeesAmount;
    public double             monthlyPaymentAmount;
    /**
     * Plain String; no set of allowed values is checked here.
     */
    public String             monthlyPaymentCalculationMode;
    public double             newGlobalMonthlyPaymentAmount;
    public double             oldGlobalMonthlyPaymentAmount;
    public double             phase1AnnualDebitRate;
    public double             phase1AnnualGlobalEffectiveRate;
    /**
     * Held as double, unlike the int dueNumber, so reading it as a count needs a cast.
     */
    public double             phase1DueNumber;
    public double             phase1MonthlyPaymentAmount;
    public double             phase2AnnualDebitRate;
    public double             phase2AnnualGlobalEffectiveRate;
    public double             phase2DueNumber;
    public double             phase2MonthlyPaymentAmount;
    public String             planType;
    public String             priceCode;
    public String             priceListCode;
    public String             rateTypeCode;
    public boolean            sendingMail;
    public double             totalCostT1WithInsuranceAmount;
    public double             totalCostT2WithInsuranceAmount;
    public double             totalCostWithInsuranceAmount;
    public double             totalCostWithoutInsuranceAmount;
    public double             totalDueWithInsuranceAmount;
    public double             totalDueWithoutInsuranceAmount;
    public boolean            utilisationChatel;
    public double             utilizationAmount;

}
