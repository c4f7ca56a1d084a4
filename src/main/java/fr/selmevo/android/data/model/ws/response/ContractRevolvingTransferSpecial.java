package fr.selmevo.android.data.model.ws.response;

import java.io.Serializable;
import java.util.Date;

/**
 * One special transfer offer. The amount and duration bounds are plain values, and min ≤ max is
 * never enforced here.
 */
public class ContractRevolvingTransferSpecial implements Serializable {

    private static final long serialVersionUID = 9013977021445798747L;
    /**
     * Defaults to 0 when absent, which cannot be told apart from an explicit zero deferral.
     */
    private int    deferralNumber;
    private String scaleCode;
    /**
     * May be null. No expiry comparison happens in this class.
     */
    private Date   expiryDate;
    private String commercialActionCode;
    private String finopCode;
    private String offerLabel;
    private int    minDuration;
    private int    maxDuration;
    private double minAmount;
    private double maxAmount;

    public ContractRevolvingTransferSpecial() {
    }

    /**
     * A positional constructor with ten arguments. The durations come as two ints (min, max)
     * followed by two doubles (min, max). Swapping a min with its max compiles, and the bounds are
     * stored unchecked. For example, (…, 12, 6, …) keeps minDuration 12 and maxDuration 6.
     */
    public ContractRevolvingTransferSpecial(int deferralNumber, String scaleCode, Date expiryDate,
            String commercialActionCode, String finopCode, String offerLabel, int minDuration, int maxDuration,
            double minAmount, double maxAmount) {
        super();
        this.deferralNumber = deferralNumber;
        this.scaleCode = scaleCode;
        this.expiryDate = expiryDate;
        this.commercialActionCode = commercialActionCode;
        this.finopCode = finopCode;
        this.offerLabel = offerLabel;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * @return the commercialActionCode
     */
    public String getCommercialActionCode() {
        return commercialActionCode;
    }

    /**
     * @return the deferralNumber
     */
    public int getDeferralNumber() {
        return deferralNumber;
    }

    /**
     * @return the expiryDate
     */
    public Date getExpiryDate() {
        return expiryDate;
    }

    /**
     * @return the finopCode
     */
    public String getFinopCode() {
        return finopCode;
    }

    /**
     * @return the maxAmount
     */
    public double getMaxAmount() {
        return maxAmount;
    }

    /**
     * @return the maxDuration
     */
    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * @return the minAmount
     */
    public double getMinAmount() {
        return minAmount;
    }

    /**
     * @return the minDuration
     */
    public int getMinDuration() {
        return minDuration;
    }

    /**
     * @return the offerLabel
     */
    public String getOfferLabel() {
        return offerLabel;
    }

    /**
     * @return the scaleCode
     */
    public String getScaleCode() {
        return scaleCode;
    }

    /**
     * @param commercialActionCode
     *            the commercialActionCode to set
     */
    public void setCommercialActionCode(String commercialActionCode) {
        this.commercialActionCode = commercialActionCode;
    }

    /**
     * @param deferralNumber
     *            the deferralNumber to set
     */
    public void setDeferralNumber(int deferralNumber) {
        this.deferralNumber = deferralNumber;
    }

    /**
     * @param expiryDate
     *            the expiryDate to set
     */
    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * @param finopCode
     *            the finopCode to set
     */
    public void setFinopCode(String finopCode) {
        this.finopCode = finopCode;
    }

    /**
     * @param maxAmount
     *            the maxAmount to set
     */
    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * @param maxDuration
     *            the maxDuration to set
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * @param minAmount
     *            the minAmount to set
     */
    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    /**
     * @param minDuration
     *            the minDuration to set
     */
    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /**
     * @param offerLabel
     *            the offerLabel to set
     */
    public void setOfferLabel(String offerLabel) {
        this.offerLabel = offerLabel;
    }

    /**
     * @param scaleCode
     *            the scaleCode to set
     */
    public void setScaleCode(String scaleCode) {
        this.scaleCode = scaleCode;
    }
}
