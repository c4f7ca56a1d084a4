/*
 * Realm-persisted bank domiciliation details for one account: the account id, counter and
 * institution codes, a key, and labels for the domiciliation and the holder. Every field is a
 * string with a plain getter and setter. Nothing checks format or length, so codes keep any
 * leading zeros exactly as received.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

public class BankingDomiciliation extends RealmObject {

    private String accountId;
    private String counterCode;
    private String domiciliationLabel;
    private String holderLabel;
    private String institutionCode;
    /**
     * Held as text like the codes above; nothing here computes the key or checks it against them.
     */
    private String key;

    public String getAccountId() {
        return accountId;
    }

    public String getCounterCode() {
        return counterCode;
    }

    public String getDomiciliationLabel() {
        return domiciliationLabel;
    }

    public String getHolderLabel() {
        return holderLabel;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public String getKey() {
        return key;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCounterCode(String counterCode) {
        this.counterCode = counterCode;
    }

    public void setDomiciliationLabel(String domiciliationLabel) {
        this.domiciliationLabel = domiciliationLabel;
    }

    public void setHolderLabel(String holderLabel) {
        this.holderLabel = holderLabel;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
