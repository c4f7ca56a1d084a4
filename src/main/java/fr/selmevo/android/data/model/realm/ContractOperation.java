/*
 * Realm-persisted contract operation: date, amount, label, arbitrable and arbitrated flags, plus
 * purchase id, purchase type and transaction type strings. Gson maps the JSON keys operationDate,
 * operationAmount and operationLabel onto shorter field names. The remaining fields use their own
 * names as keys.
 */
package fr.selmevo.android.data.model.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class ContractOperation extends RealmObject {

    /**
     * SOURCE retention drops this annotation at compile time. Its constant equals the purchaseId
     * field name, so code can name that field through a constant rather than a literal.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Attributes {
        String PURCHASE_ID = "purchaseId";
    }

    @SerializedName("operationDate")
    private Date date;
    @SerializedName("operationAmount")
    private double amount;
    @SerializedName("operationLabel")
    private String label;
    /**
     * The annotation value equals the field name, so it does not rename the key; the same holds
     * for arbitrated.
     */
    @SerializedName("arbitrable")
    private boolean arbitrable;
    @SerializedName("arbitrated")
    private boolean arbitrated;

    /**
     * These three fields have no annotation, so Gson uses the field names as JSON keys.
     */
    private String purchaseId;
    private String purchaseType;
    private String transactionType;

    public double getAmount() {
        return amount;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public boolean isArbitrable() {
        return arbitrable;
    }

    public boolean isArbitrated() {
        return arbitrated;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setArbitrable(boolean arbitrable) {
        this.arbitrable = arbitrable;
    }

    public void setArbitrated(boolean arbitrated) {
        this.arbitrated = arbitrated;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
