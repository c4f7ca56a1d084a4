/*
 * Realm-persisted record that pairs a contract id with the purchase operation to arbitrate and a
 * reason string for when arbitration is not possible. It has plain getters and setters and no
 * checks.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

public class ArbitrateDeepLink extends RealmObject {

    private String contractId;
    /**
     * Held as a Realm link to a separate ContractOperation object, not as copied fields.
     */
    private ContractOperation purchaseToArbitrate;
    private String notArbitrableReason;

    public String getContractId() {
        return contractId;
    }

    public String getNotArbitrableReason() {
        return notArbitrableReason;
    }

    public ContractOperation getPurchaseToArbitrate() {
        return purchaseToArbitrate;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setNotArbitrableReason(String notArbitrableReason) {
        this.notArbitrableReason = notArbitrableReason;
    }

    public void setPurchaseToArbitrate(ContractOperation purchaseToArbitrate) {
        this.purchaseToArbitrate = purchaseToArbitrate;
    }
}
