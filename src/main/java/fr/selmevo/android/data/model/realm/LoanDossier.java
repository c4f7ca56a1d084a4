/*
 * Stores one loan dossier as a Realm object keyed by its dossier identifier. It combines the
 * credit terms, a linked product and banking domiciliation, and several status codes. Callers fill
 * it through the setters and read it back through the getters, which pass values through with no
 * checks or conversion. Once Realm manages the object, the setters must be called inside a write
 * transaction.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class LoanDossier extends RealmObject {

    @Retention(RetentionPolicy.SOURCE) // Annotation is not stored into class files (invisible for reflection)
    public @interface Attributes {

        String DOSSIER_ID = "dossierId";
    }

    /**
     * This is Realm's primary key. Each stored dossier needs a distinct value, and it is the value
     * used to find or replace a stored dossier.
     */
    @PrimaryKey
    private String dossierId;

    /**
     * The numeric fields are primitives, so a dossier built without setting them reads back 0
     * rather than null.
     */
    private String        applicationCode;
    private Date          entryDate;
    private int           dueNumber;
    /**
     * Product is itself a RealmObject, so this field is stored as a link to a Product record
     * rather than as a copy of its values.
     */
    private Product       product;
    private double        creditAmount;
    private int           creditDuration;
    private double        monthlyPaymentAmount;
    private double        annualGlobalEffectiveRate;
    private BankingDomiciliation bankingDomiciliation;

    private GrantingDossierStatus grantingDossierStatus;

    /**
     * The three status strings are kept as received. Nothing here ties them to
     * grantingDossierStatus or checks them against a fixed set of values.
     */
    private String productionStatusCode;
    private String waitingStatusCode;
    private String waitingStatusLabel;

    public String getDossierId() {
        return dossierId;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public Date getEntryDate() {
        return entryDate;
    }

    public int getDueNumber() {
        return dueNumber;
    }

    public Product getProduct() {
        return product;
    }

    public double getCreditAmount() {
        return creditAmount;
    }

    public int getCreditDuration() {
        return creditDuration;
    }

    public double getMonthlyPaymentAmount() {
        return monthlyPaymentAmount;
    }

    public double getAnnualGlobalEffectiveRate() {
        return annualGlobalEffectiveRate;
    }

    public BankingDomiciliation getBankingDomiciliation() {
        return bankingDomiciliation;
    }

    public GrantingDossierStatus getGrantingDossierStatus() {
        return grantingDossierStatus;
    }

    public String getProductionStatusCode() {
        return productionStatusCode;
    }

    public String getWaitingStatusCode() {
        return waitingStatusCode;
    }

    public String getWaitingStatusLabel() {
        return waitingStatusLabel;
    }

    public void setDossierId(String dossierId) {
        this.dossierId = dossierId;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }

    public void setDueNumber(int dueNumber) {
        this.dueNumber = dueNumber;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setCreditAmount(double creditAmount) {
        this.creditAmount = creditAmount;
    }

    public void setCreditDuration(int creditDuration) {
        this.creditDuration = creditDuration;
    }

    public void setMonthlyPaymentAmount(double monthlyPaymentAmount) {
        this.monthlyPaymentAmount = monthlyPaymentAmount;
    }

    public void setAnnualGlobalEffectiveRate(double annualGlobalEffectiveRate) {
        this.annualGlobalEffectiveRate = annualGlobalEffectiveRate;
    }

    /**
     * Stores the given object as the link, and passing null clears it.
     */
    public void setBankingDomiciliation(BankingDomiciliation domiciliation) {
        this.bankingDomiciliation = domiciliation;
    }

    public void setGrantingDossierStatus(GrantingDossierStatus status) {
        this.grantingDossierStatus = status;
    }

    public void setProductionStatusCode(String productionStatusCode) {
        this.productionStatusCode = productionStatusCode;
    }

    public void setWaitingStatusCode(String waitingStatusCode) {
        this.waitingStatusCode = waitingStatusCode;
    }

    public void setWaitingStatusLabel(String waitingStatusLabel) {
        this.waitingStatusLabel = waitingStatusLabel;
    }
}
