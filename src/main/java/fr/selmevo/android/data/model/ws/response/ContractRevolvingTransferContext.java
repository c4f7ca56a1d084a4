/*
 * Bundles what a revolving transfer choice needs: a list of special offers, the allowed standard
 * amount range, one standard simulation example, and two flags for which tabs to show. Its nested
 * types ContractRevolvingTransfer and ContractRevolvingTransferSpecial are Serializable too, so
 * the whole context serializes in one piece as long as the supplied List implementation is
 * serializable. No method checks or links the values.
 */
package fr.selmevo.android.data.model.ws.response;

import java.io.Serializable;
import java.util.List;

public class ContractRevolvingTransferContext implements Serializable {

    /**
     * Explicit version so serialized instances stay readable when fields are only added.
     */
    private static final long                             serialVersionUID        = -2786007396531319989L;

    private List<ContractRevolvingTransferSpecial>        specialOfferList;
    /**
     * Nothing ties this flag to specialOfferList, which may be null or empty while it is true.
     */
    private boolean                                       specialOfferTabDisplayed;
    /**
     * Neither setter checks that standardMinAmount stays at or below this value, nor the sign of
     * either.
     */
    private double                                        standardMaxAmount;
    private double                                        standardMinAmount;
    /**
     * The fully qualified name refers to ContractRevolvingTransfer in this same package, so it is
     * the same type as the simple name.
     */
    private fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer standardSimulationExample;
    private boolean                                       standardTabDisplayed;

    /**
     * @return the serialversionuid
     */
    public static long getSerialVersionUID() {
        // Static, so it is called on the class rather than an instance, and it returns the
        // constant above.
        return serialVersionUID;
    }

    /**
     * @return the specialOfferList
     */
    public List<ContractRevolvingTransferSpecial> getSpecialOfferList() {
        return specialOfferList;
    }

    /**
     * @return the standardMaxAmount
     */
    public double getStandardMaxAmount() {
        return standardMaxAmount;
    }

    /**
     * @return the standardMinAmount
     */
    public double getStandardMinAmount() {
        return standardMinAmount;
    }

    /**
     * @return the standardSimulationExample
     */
    public fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer getStandardSimulationExample() {
        return standardSimulationExample;
    }

    /**
     * @return the specialOfferTabDisplayed
     */
    public boolean isSpecialOfferTabDisplayed() {
        return specialOfferTabDisplayed;
    }

    /**
     * @return the standardTabDisplayed
     */
    public boolean isStandardTabDisplayed() {
        return standardTabDisplayed;
    }

    /**
     * @param specialOfferList
     *            the specialOfferList to set
     */
    public void setSpecialOfferList(List<ContractRevolvingTransferSpecial> specialOfferList) {
        // Stores the list reference itself; later changes to that list show through
        // getSpecialOfferList().
        this.specialOfferList = specialOfferList;
    }

    /**
     * @param specialOfferTabDisplayed
     *            the specialOfferTabDisplayed to set
     */
    public void setSpecialOfferTabDisplayed(boolean specialOfferTabDisplayed) {
        this.specialOfferTabDisplayed = specialOfferTabDisplayed;
    }

    /**
     * @param standardMaxAmount
     *            the standardMaxAmount to set
     */
    public void setStandardMaxAmount(double standardMaxAmount) {
        this.standardMaxAmount = standardMaxAmount;
    }

    /**
     * @param standardMinAmount
     *            the standardMinAmount to set
     */
    public void setStandardMinAmount(double standardMinAmount) {
        this.standardMinAmount = standardMinAmount;
    }

    /**
     * @param standardSimulationExample
     *            the standardSimulationExample to set
     */
    public void setStandardSimulationExample(
            fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer standardSimulationExample) {
        this.standardSimulationExample = standardSimulationExample;
    }

    /**
     * @param standardTabDisplayed
     *            the standardTabDisplayed to set
     */
    public void setStandardTabDisplayed(boolean standardTabDisplayed) {
        this.standardTabDisplayed = standardTabDisplayed;
    }

}
