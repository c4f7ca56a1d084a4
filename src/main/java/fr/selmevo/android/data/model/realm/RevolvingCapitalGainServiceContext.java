/*
 * Persists a minimum and a maximum amount as a pair through Realm. The setters accept any values,
 * so nothing enforces that minAmount does not exceed maxAmount.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

public class RevolvingCapitalGainServiceContext extends RealmObject {

    private double minAmount;

    private double maxAmount;

    public double getMaxAmount() {
        return maxAmount;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }
}
