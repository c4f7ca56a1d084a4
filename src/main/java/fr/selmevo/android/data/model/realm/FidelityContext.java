/*
 * Persists two fidelity counters, a purchase count and a voucher count, as plain ints that default
 * to 0 with no range check, so negative values are accepted.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

public class FidelityContext extends RealmObject {

    /**
     * Number of purchases
     */
    private int numberPurchases;

    /**
     * Number of vouchers
     */
    private int vouchersNumber;

    public int getNumberPurchases() {
        return numberPurchases;
    }

    public void setNumberPurchases(int numberPurchases) {
        this.numberPurchases = numberPurchases;
    }

    public int getVouchersNumber() {
        return vouchersNumber;
    }

    public void setVouchersNumber(int vouchersNumber) {
        this.vouchersNumber = vouchersNumber;
    }
}
