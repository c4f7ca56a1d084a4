/*
 * Holds one revolving credit dossier as a record that Realm stores: callers fill it through the
 * setters and read it back through the getters, and no method checks, converts or derives any
 * value. Plain strings, dates and numbers sit beside references to other model objects of this
 * package. Realm keys each stored record by its dossier ID.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class RevolvingDossier extends RealmObject {

    /**
     * Holds field names for Realm queries that name fields as strings; with SOURCE retention the
     * annotation is dropped at compile time, and the string constants are inlined where they are
     * used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Attributes {

        /**
         * Must stay equal to the name of the dossierId field, since Realm matches query field
         * names as strings at run time; renaming only the field would make those queries fail.
         */
        @SuppressWarnings("unused")
        String DOSSIER_ID = "dossierId";

    }

    /**
     * Realm allows at most one stored record for each value of this key.
     */
    @PrimaryKey
    private String dossierId;

    /**
     * Realm does not let a managed object's primary key change, so set this before the object is
     * copied into the Realm.
     */
    @SuppressWarnings("unused")
    public void setDossierId(String dossierId) {
        this.dossierId = dossierId;
    }

    private Date entryDate;

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }

    private String applicationCode;

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    /**
     * A reference to another model object; like the other object fields here, it stays null until
     * its setter is called.
     */
    private Product product;

    public void setProduct(Product product) {
        this.product = product;
    }

    private BankingDomiciliation bankingDomiciliation;

    public void setBankingDomiciliation(BankingDomiciliation bankingDomiciliation) {
        this.bankingDomiciliation = bankingDomiciliation;
    }

    private String productionStatusCode;

    public void setProductionStatusCode(String productionStatusCode) {
        this.productionStatusCode = productionStatusCode;
    }

    private String waitingStatusCode;

    public void setWaitingStatusCode(String waitingStatusCode) {
        this.waitingStatusCode = waitingStatusCode;
    }

    private String waitingStatusLabel;

    public void setWaitingStatusLabel(String waitingStatusLabel) {
        this.waitingStatusLabel = waitingStatusLabel;
    }

    private GrantingDossierStatus grantingDossierStatus;

    public void setGrantingDossierStatus(GrantingDossierStatus grantingDossierStatus) {
        this.grantingDossierStatus = grantingDossierStatus;
    }

    private String bankingCardStatus;

    public void setBankingCardStatus(String bankingCardStatus) {
        this.bankingCardStatus = bankingCardStatus;
    }

    private String bankingCardBenefitsUrl;

    public void setBankingCardBenefitsUrl(String bankingCardBenefitsUrl) {
        this.bankingCardBenefitsUrl = bankingCardBenefitsUrl;
    }

    /**
     * Numeric fields read 0 when never set, so a stored 0 cannot be told apart from an amount that
     * was never filled in.
     */
    private double availableCapitalAmount;

    public void setAvailableCapitalAmount(double availableCapitalAmount) {
        this.availableCapitalAmount = availableCapitalAmount;
    }

    private double creditAmount;

    public void setCreditAmount(double creditAmount) {
        this.creditAmount = creditAmount;
    }

    /**
     * Stored alongside durationMainPlan and dueNumber as separate integers; nothing here keeps
     * them consistent with each other or with the amounts.
     */
    private int creditDuration;

    public void setCreditDuration(int creditDuration) {
        this.creditDuration = creditDuration;
    }

    private int durationMainPlan;

    public void setDurationMainPlan(int durationMainPlan) {
        this.durationMainPlan = durationMainPlan;
    }

    private double monthlyPaymentAmount;

    public void setMonthlyPaymentAmount(double monthlyPaymentAmount) {
        this.monthlyPaymentAmount = monthlyPaymentAmount;
    }

    private int dueNumber;

    public void setDueNumber(int dueNumber) {
        this.dueNumber = dueNumber;
    }

    private double annualGlobalEffectiveRate;

    public void setAnnualGlobalEffectiveRate(double annualGlobalEffectiveRate) {
        this.annualGlobalEffectiveRate = annualGlobalEffectiveRate;
    }

    public double getAnnualGlobalEffectiveRate() {
        return annualGlobalEffectiveRate;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public double getAvailableCapitalAmount() {
        return availableCapitalAmount;
    }

    public String getBankingCardBenefitsUrl() {
        return bankingCardBenefitsUrl;
    }

    public String getBankingCardStatus() {
        return bankingCardStatus;
    }

    public BankingDomiciliation getBankingDomiciliation() {
        return bankingDomiciliation;
    }

    public double getCreditAmount() {
        return creditAmount;
    }

    public int getCreditDuration() {
        return creditDuration;
    }

    public String getDossierId() {
        return dossierId;
    }

    public int getDueNumber() {
        return dueNumber;
    }

    public int getDurationMainPlan() {
        return durationMainPlan;
    }

    public Date getEntryDate() {
        return entryDate;
    }

    public GrantingDossierStatus getGrantingDossierStatus() {
        return grantingDossierStatus;
    }

    public double getMonthlyPaymentAmount() {
        return monthlyPaymentAmount;
    }

    public Product getProduct() {
        return product;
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

}
