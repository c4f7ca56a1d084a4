/*
 * Holds one revolving credit contract as a Realm-persisted record that Gson can also fill directly
 * from JSON, with the contract id as its primary key. Each public getter and setter forwards to a
 * matching realmGet$ or realmSet$ accessor, and those accessors read or write the private field.
 * For managed instances, a Realm proxy subclass, recognised in the constructor through
 * RealmObjectProxy, supplies database-backed versions of the same accessors. Nested values such as
 * the insurance, product, structures and banking card data are held as references to other model
 * types. The technical management account type is stored as its raw JSON string and converted to
 * and from TechnicalManagementAccountType only in the two Enum accessors.
 */
package fr.selmevo.android.data.model.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.fr_selmevo_android_data_model_realm_RevolvingContractRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Extends RealmObject so Realm can store and manage it, and implements the proxy interface. Its
 * realmGet$ and realmSet$ methods are the only place the fields below are read or written; the
 * public accessors never touch a field directly.
 */
public class RevolvingContract
    extends RealmObject
    implements fr_selmevo_android_data_model_realm_RevolvingContractRealmProxyInterface
{

    /**
     * Gson fills this from the JSON key commercialInformations, not from the field name. Renaming
     * the field is harmless, but changing the annotation value breaks parsing of existing
     * payloads.
     */
    @SerializedName("commercialInformations")
    private CommercialInformation commercialInformation;
    /**
     * Realm keeps this key unique across stored contracts, so storing a second object with the
     * same id either updates the existing row or fails, depending on the insert call used. Realm
     * also refuses a change to this value once the object is managed, so set it before the object
     * is copied into a Realm.
     */
    @PrimaryKey
    private String contractId;
    /**
     * Primitive amounts cannot be null. Gson calls the no-argument constructor and leaves
     * unmatched fields at their Java defaults, so a missing creditAmount key reads back as 0.0 and
     * cannot be told apart from a real zero.
     */
    private double creditAmount;
    /**
     * Same rule for this int: an absent dueNumber key yields 0.
     */
    private int dueNumber;
    private ExpensesDistributionContext expensesDistributionContext;
    private FidelityContext fidelityContext;
    private String holderCode;
    /**
     * Despite the field name, Gson reads this object from the JSON key
     * insuranceSuggestedAvailable; the separate insuranceAvailable boolean further down is read
     * from its own unannotated key.
     */
    @SerializedName("insuranceSuggestedAvailable")
    private Insurance insurance;
    private ContractOperationRange last30daysOperations;
    private Date lastStatementDate;
    /**
     * Set by its own setter, separately from lastStatementDate; nothing here keeps the two in
     * step.
     */
    private String lastStatementStorageId;
    /**
     * The four Structure fields (two management, two production) share a type but are independent
     * references; setting one never changes the others.
     */
    private Structure managementAgency;
    private Structure managementCompany;
    private Date monthlyPaymentDate;
    private Date nextCutOffDate;
    private double nextMonthlyPaymentAmount;
    private Date previousDueDate;
    private Product product;
    private Structure productionAgency;
    private Structure productionCompany;
    private Date productionDate;
    private String situationLabel;
    private Date situationUpdateDate;
    /**
     * Defaults to false when absent from the JSON. getBetweenCutOffDateAndDueDate and
     * isBetweenCutOffDateAndDueDate both return this same value.
     */
    private boolean betweenCutOffDateAndDueDate;
    private String applicationCode;
    /**
     * Available, attributed and used capital amounts are three independent doubles; nothing in
     * this class enforces any relation between them, so a caller changing one must update the
     * others itself if they are meant to agree.
     */
    private double availableCapitalAmount;
    private AuthorizedTransactions authorizedTransactions;
    private BankingCardData bankingCardData;
    private String bankingCardStatus;
    private String bankingCardBenefitsUrl;
    private boolean insuranceAvailable;
    private ContractSpecialOperations specialOperations;
    /**
     * Gson reads the key technicalManagementAccount into a plain String. An unrecognised code from
     * the server is therefore still stored unchanged; the enum view exists only through the two
     * Enum accessors.
     */
    @SerializedName("technicalManagementAccount")
    private String technicalManagementAccountType;
    private double attributedCapitalAmount;
    private BankingDomiciliation bankingDomiciliation;
    private double monthlyPaymentAmount;
    private String situationCode;
    private double usedCapitalAmount;
    private double annualGlobalEffectiveRate;

    /**
     * Gson and Realm call this no-argument constructor. For a plain new RevolvingContract() the
     * instanceof test is false and nothing runs; only when the instance is itself a Realm proxy
     * does it pick up the object context Realm prepared for it.
     */
    public RevolvingContract() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Like every public getter here, this returns whatever realmGet$ yields: the field itself on
     * an unmanaged object, or the stored value on a managed proxy.
     */
    public String getContractId() {
        return realmGet$contractId();
    }

    /**
     * Goes through realmSet$ so a managed proxy can apply the primary key rule; on an unmanaged
     * object it simply replaces the field.
     */
    public void setContractId(String contractId) {
        realmSet$contractId(contractId);
    }

    public Insurance getInsurance() {
        return realmGet$insurance();
    }

    /**
     * Stores the reference as given, null included. On an unmanaged contract, later changes to the
     * passed Insurance object are visible through getInsurance, because only the reference is
     * kept.
     */
    public void setInsurance(Insurance insurance) {
        realmSet$insurance(insurance);
    }

    public Date getProductionDate() {
        return realmGet$productionDate();
    }

    public void setProductionDate(Date productionDate) {
        realmSet$productionDate(productionDate);
    }

    public Date getSituationUpdateDate() {
        return realmGet$situationUpdateDate();
    }

    public void setSituationUpdateDate(Date situationUpdateDate) {
        realmSet$situationUpdateDate(situationUpdateDate);
    }

    public String getSituationLabel() {
        return realmGet$situationLabel();
    }

    public void setSituationLabel(String situationLabel) {
        realmSet$situationLabel(situationLabel);
    }

    public CommercialInformation getCommercialInformation() {
        return realmGet$commercialInformation();
    }

    public void setCommercialInformation(CommercialInformation commercialInformation) {
        realmSet$commercialInformation(commercialInformation);
    }

    public double getCreditAmount() {
        return realmGet$creditAmount();
    }

    public void setCreditAmount(double creditAmount) {
        realmSet$creditAmount(creditAmount);
    }

    public Structure getProductionAgency() {
        return realmGet$productionAgency();
    }

    public void setProductionAgency(Structure productionAgency) {
        realmSet$productionAgency(productionAgency);
    }

    public Date getMonthlyPaymentDate() {
        return realmGet$monthlyPaymentDate();
    }

    public void setMonthlyPaymentDate(Date monthlyPaymentDate) {
        realmSet$monthlyPaymentDate(monthlyPaymentDate);
    }

    public Structure getManagementAgency() {
        return realmGet$managementAgency();
    }

    public void setManagementAgency(Structure managementAgency) {
        realmSet$managementAgency(managementAgency);
    }

    public String getHolderCode() {
        return realmGet$holderCode();
    }

    public void setHolderCode(String holderCode) {
        realmSet$holderCode(holderCode);
    }

    public double getNextMonthlyPaymentAmount() {
        return realmGet$nextMonthlyPaymentAmount();
    }

    /**
     * The parameter is named monthlyPaymentAmount, but the value goes to nextMonthlyPaymentAmount;
     * the current monthly amount has its own setter, setMonthlyPaymentAmount.
     */
    public void setNextMonthlyPaymentAmount(double monthlyPaymentAmount) {
        realmSet$nextMonthlyPaymentAmount(monthlyPaymentAmount);
    }

    public Date getNextCutOffDate() {
        return realmGet$nextCutOffDate();
    }

    public void setNextCutOffDate(Date nextCutOffDate) {
        realmSet$nextCutOffDate(nextCutOffDate);
    }

    public Structure getProductionCompany() {
        return realmGet$productionCompany();
    }

    public void setProductionCompany(Structure productionCompany) {
        realmSet$productionCompany(productionCompany);
    }

    public Date getPreviousDueDate() {
        return realmGet$previousDueDate();
    }

    public void setPreviousDueDate(Date previousDueDate) {
        realmSet$previousDueDate(previousDueDate);
    }

    public Structure getManagementCompany() {
        return realmGet$managementCompany();
    }

    public void setManagementCompany(Structure managementCompany) {
        realmSet$managementCompany(managementCompany);
    }

    public Date getLastStatementDate() {
        return realmGet$lastStatementDate();
    }

    public void setLastStatementDate(Date lastStatementDate) {
        realmSet$lastStatementDate(lastStatementDate);
    }

    public String getLastStatementStorageId() {
        return realmGet$lastStatementStorageId();
    }

    public void setLastStatementStorageId(String lastStatementStorageId) {
        realmSet$lastStatementStorageId(lastStatementStorageId);
    }

    public FidelityContext getFidelityContext() {
        return realmGet$fidelityContext();
    }

    public void setFidelityContext(FidelityContext fidelityContext) {
        realmSet$fidelityContext(fidelityContext);
    }

    public int getDueNumber() {
        return realmGet$dueNumber();
    }

    public void setDueNumber(int dueNumber) {
        realmSet$dueNumber(dueNumber);
    }

    public Product getProduct() {
        return realmGet$product();
    }

    public void setProduct(Product product) {
        realmSet$product(product);
    }

    public ContractOperationRange getLast30daysOperations() {
        return realmGet$last30daysOperations();
    }

    public void setLast30daysOperations(ContractOperationRange last30daysOperations) {
        realmSet$last30daysOperations(last30daysOperations);
    }

    public ExpensesDistributionContext getExpensesDistributionContext() {
        return realmGet$expensesDistributionContext();
    }

    public void setExpensesDistributionContext(ExpensesDistributionContext context) {
        realmSet$expensesDistributionContext(context);
    }

    /**
     * Returns the same flag as isBetweenCutOffDateAndDueDate below, since both call
     * realmGet$betweenCutOffDateAndDueDate.
     */
    public boolean getBetweenCutOffDateAndDueDate() {
        return realmGet$betweenCutOffDateAndDueDate();
    }

    public void setBetweenCutOffDateAndDueDate(boolean betweenCutOffDateAndDueDate) {
        realmSet$betweenCutOffDateAndDueDate(betweenCutOffDateAndDueDate);
    }

    public String getApplicationCode() {
        return realmGet$applicationCode();
    }

    public void setApplicationCode(String applicationCode) {
        realmSet$applicationCode(applicationCode);
    }

    public double getAvailableCapitalAmount() {
        return realmGet$availableCapitalAmount();
    }

    public void setAvailableCapitalAmount(double availableCapitalAmount) {
        realmSet$availableCapitalAmount(availableCapitalAmount);
    }

    public AuthorizedTransactions getAuthorizedTransactions() {
        return realmGet$authorizedTransactions();
    }

    public void setAuthorizedTransactions(AuthorizedTransactions authorizedTransactions) {
        realmSet$authorizedTransactions(authorizedTransactions);
    }

    public boolean isBetweenCutOffDateAndDueDate() {
        return realmGet$betweenCutOffDateAndDueDate();
    }

    public BankingCardData getBankingCardData() {
        return realmGet$bankingCardData();
    }

    public void setBankingCardData(BankingCardData bankingCardData) {
        realmSet$bankingCardData(bankingCardData);
    }

    public String getBankingCardStatus() {
        return realmGet$bankingCardStatus();
    }

    public void setBankingCardStatus(String bankingCardStatus) {
        realmSet$bankingCardStatus(bankingCardStatus);
    }

    public  String getBankingCardBenefitsUrl() {
        return realmGet$bankingCardBenefitsUrl();
    }

    public void setBankingCardBenefitsUrl(String bankingCardBenefitsUrl) {
        realmSet$bankingCardBenefitsUrl(bankingCardBenefitsUrl);
    }

    /**
     * This boolean is separate from getInsurance: nothing here ties the flag to whether
     * getInsurance returns an object or null.
     */
    public boolean isInsuranceAvailable() {
        return realmGet$insuranceAvailable();
    }

    public void setInsuranceAvailable(boolean insuranceAvailable) {
        realmSet$insuranceAvailable(insuranceAvailable);
    }

    public ContractSpecialOperations getSpecialOperations() {
        return realmGet$specialOperations();
    }

    public void setSpecialOperations(ContractSpecialOperations specialOperations) {
        realmSet$specialOperations(specialOperations);
    }

    public String getTechnicalManagementAccountType() {
        return realmGet$technicalManagementAccountType();
    }

    public void setTechnicalManagementAccountType(String technicalManagementAccountType) {
        realmSet$technicalManagementAccountType(technicalManagementAccountType);
    }

    /**
     * Converts the stored string through TechnicalManagementAccountType.get on every call, so the
     * result always reflects the current string. What comes back for a null or unknown string is
     * decided by that method, not here.
     */
    public TechnicalManagementAccountType getTechnicalManagementAccountTypeEnum() {
        return TechnicalManagementAccountType.get(getTechnicalManagementAccountType());
    }

    /**
     * Stores the enum's JSON value in the string field, so a round trip through
     * getTechnicalManagementAccountTypeEnum passes that string back to get. The argument must be
     * non-null: a null reference makes the getJsonValue call throw NullPointerException before
     * anything is stored.
     */
    public void setTechnicalManagementAccountTypeEnum(TechnicalManagementAccountType technicalManagementAccountType) {
        realmSet$technicalManagementAccountType(technicalManagementAccountType.getJsonValue());
    }

    public double getAttributedCapitalAmount() {
        return realmGet$attributedCapitalAmount();
    }

    public void setAttributedCapitalAmount(double attributedCapitalAmount) {
        realmSet$attributedCapitalAmount(attributedCapitalAmount);
    }

    public BankingDomiciliation getBankingDomiciliation() {
        return realmGet$bankingDomiciliation();
    }

    public void setBankingDomiciliation(BankingDomiciliation bankingDomiciliation) {
        realmSet$bankingDomiciliation(bankingDomiciliation);
    }

    /**
     * Current monthly amount, read and written independently of nextMonthlyPaymentAmount; setting
     * one leaves the other untouched.
     */
    public double getMonthlyPaymentAmount() {
        return realmGet$monthlyPaymentAmount();
    }

    public void setMonthlyPaymentAmount(double monthlyPaymentAmount) {
        realmSet$monthlyPaymentAmount(monthlyPaymentAmount);
    }

    public String getSituationCode() {
        return realmGet$situationCode();
    }

    public void setSituationCode(String situationCode) {
        realmSet$situationCode(situationCode);
    }

    public double getUsedCapitalAmount() {
        return realmGet$usedCapitalAmount();
    }

    public void setUsedCapitalAmount(double usedCapitalAmount) {
        realmSet$usedCapitalAmount(usedCapitalAmount);
    }

    public double getAnnualGlobalEffectiveRate() {
        return realmGet$annualGlobalEffectiveRate();
    }

    public void setAnnualGlobalEffectiveRate(double annualGlobalEffectiveRate) {
        realmSet$annualGlobalEffectiveRate(annualGlobalEffectiveRate);
    }

    /**
     * Plain field accessor used by an unmanaged object. A managed Realm proxy overrides each
     * realmGet$ and realmSet$ pair to use the database instead, which is why the public methods
     * above call these accessors rather than the fields.
     */
    @Override
    public double realmGet$annualGlobalEffectiveRate() {
        return this.annualGlobalEffectiveRate;
    }

    @Override
    public void realmSet$annualGlobalEffectiveRate(double value) {
        this.annualGlobalEffectiveRate = value;
    }

    @Override
    public String realmGet$applicationCode() {
        return this.applicationCode;
    }

    @Override
    public void realmSet$applicationCode(String value) {
        this.applicationCode = value;
    }

    @Override
    public double realmGet$attributedCapitalAmount() {
        return this.attributedCapitalAmount;
    }

    @Override
    public void realmSet$attributedCapitalAmount(double value) {
        this.attributedCapitalAmount = value;
    }

    @Override
    public AuthorizedTransactions realmGet$authorizedTransactions() {
        return this.authorizedTransactions;
    }

    @Override
    public void realmSet$authorizedTransactions(AuthorizedTransactions value) {
        this.authorizedTransactions = value;
    }

    @Override
    public double realmGet$availableCapitalAmount() {
        return this.availableCapitalAmount;
    }

    @Override
    public void realmSet$availableCapitalAmount(double value) {
        this.availableCapitalAmount = value;
    }

    @Override
    public String realmGet$bankingCardBenefitsUrl() {
        return this.bankingCardBenefitsUrl;
    }

    @Override
    public void realmSet$bankingCardBenefitsUrl(String value) {
        this.bankingCardBenefitsUrl = value;
    }

    @Override
    public BankingCardData realmGet$bankingCardData() {
        return this.bankingCardData;
    }

    @Override
    public void realmSet$bankingCardData(BankingCardData value) {
        this.bankingCardData = value;
    }

    @Override
    public String realmGet$bankingCardStatus() {
        return this.bankingCardStatus;
    }

    @Override
    public void realmSet$bankingCardStatus(String value) {
        this.bankingCardStatus = value;
    }

    @Override
    public BankingDomiciliation realmGet$bankingDomiciliation() {
        return this.bankingDomiciliation;
    }

    @Override
    public void realmSet$bankingDomiciliation(BankingDomiciliation value) {
        this.bankingDomiciliation = value;
    }

    @Override
    public boolean realmGet$betweenCutOffDateAndDueDate() {
        return this.betweenCutOffDateAndDueDate;
    }

    @Override
    public void realmSet$betweenCutOffDateAndDueDate(boolean value) {
        this.betweenCutOffDateAndDueDate = value;
    }

    @Override
    public CommercialInformation realmGet$commercialInformation() {
        return this.commercialInformation;
    }

    @Override
    public void realmSet$commercialInformation(CommercialInformation value) {
        this.commercialInformation = value;
    }

    /**
     * Raw contractId read. On a managed object, the proxy's version of the matching setter is
     * where a change to the primary key is rejected.
     */
    @Override
    public String realmGet$contractId() {
        return this.contractId;
    }

    @Override
    public void realmSet$contractId(String value) {
        this.contractId = value;
    }

    @Override
    public double realmGet$creditAmount() {
        return this.creditAmount;
    }

    @Override
    public void realmSet$creditAmount(double value) {
        this.creditAmount = value;
    }

    @Override
    public int realmGet$dueNumber() {
        return this.dueNumber;
    }

    @Override
    public void realmSet$dueNumber(int value) {
        this.dueNumber = value;
    }

    @Override
    public ExpensesDistributionContext realmGet$expensesDistributionContext() {
        return this.expensesDistributionContext;
    }

    @Override
    public void realmSet$expensesDistributionContext(ExpensesDistributionContext value) {
        this.expensesDistributionContext = value;
    }

    @Override
    public FidelityContext realmGet$fidelityContext() {
        return this.fidelityContext;
    }

    @Override
    public void realmSet$fidelityContext(FidelityContext value) {
        this.fidelityContext = value;
    }

    @Override
    public String realmGet$holderCode() {
        return this.holderCode;
    }

    @Override
    public void realmSet$holderCode(String value) {
        this.holderCode = value;
    }

    /**
     * Returns the Insurance parsed from insuranceSuggestedAvailable, or null when that key was
     * absent or null in the JSON.
     */
    @Override
    public Insurance realmGet$insurance() {
        return this.insurance;
    }

    @Override
    public void realmSet$insurance(Insurance value) {
        this.insurance = value;
    }

    @Override
    public boolean realmGet$insuranceAvailable() {
        return this.insuranceAvailable;
    }

    @Override
    public void realmSet$insuranceAvailable(boolean value) {
        this.insuranceAvailable = value;
    }

    /**
     * Holds a single ContractOperationRange reference, not a list; what it contains is defined by
     * that type.
     */
    @Override
    public ContractOperationRange realmGet$last30daysOperations() {
        return this.last30daysOperations;
    }

    @Override
    public void realmSet$last30daysOperations(ContractOperationRange value) {
        this.last30daysOperations = value;
    }

    @Override
    public Date realmGet$lastStatementDate() {
        return this.lastStatementDate;
    }

    @Override
    public void realmSet$lastStatementDate(Date value) {
        this.lastStatementDate = value;
    }

    @Override
    public String realmGet$lastStatementStorageId() {
        return this.lastStatementStorageId;
    }

    @Override
    public void realmSet$lastStatementStorageId(String value) {
        this.lastStatementStorageId = value;
    }

    @Override
    public Structure realmGet$managementAgency() {
        return this.managementAgency;
    }

    @Override
    public void realmSet$managementAgency(Structure value) {
        this.managementAgency = value;
    }

    @Override
    public Structure realmGet$managementCompany() {
        return this.managementCompany;
    }

    @Override
    public void realmSet$managementCompany(Structure value) {
        this.managementCompany = value;
    }

    @Override
    public double realmGet$monthlyPaymentAmount() {
        return this.monthlyPaymentAmount;
    }

    @Override
    public void realmSet$monthlyPaymentAmount(double value) {
        this.monthlyPaymentAmount = value;
    }

    @Override
    public Date realmGet$monthlyPaymentDate() {
        return this.monthlyPaymentDate;
    }

    @Override
    public void realmSet$monthlyPaymentDate(Date value) {
        this.monthlyPaymentDate = value;
    }

    @Override
    public Date realmGet$nextCutOffDate() {
        return this.nextCutOffDate;
    }

    @Override
    public void realmSet$nextCutOffDate(Date value) {
        this.nextCutOffDate = value;
    }

    @Override
    public double realmGet$nextMonthlyPaymentAmount() {
        return this.nextMonthlyPaymentAmount;
    }

    @Override
    public void realmSet$nextMonthlyPaymentAmount(double value) {
        this.nextMonthlyPaymentAmount = value;
    }

    @Override
    public Date realmGet$previousDueDate() {
        return this.previousDueDate;
    }

    @Override
    public void realmSet$previousDueDate(Date value) {
        this.previousDueDate = value;
    }

    @Override
    public Product realmGet$product() {
        return this.product;
    }

    @Override
    public void realmSet$product(Product value) {
        this.product = value;
    }

    @Override
    public Structure realmGet$productionAgency() {
        return this.productionAgency;
    }

    @Override
    public void realmSet$productionAgency(Structure value) {
        this.productionAgency = value;
    }

    @Override
    public Structure realmGet$productionCompany() {
        return this.productionCompany;
    }

    @Override
    public void realmSet$productionCompany(Structure value) {
        this.productionCompany = value;
    }

    @Override
    public Date realmGet$productionDate() {
        return this.productionDate;
    }

    @Override
    public void realmSet$productionDate(Date value) {
        this.productionDate = value;
    }

    @Override
    public String realmGet$situationCode() {
        return this.situationCode;
    }

    @Override
    public void realmSet$situationCode(String value) {
        this.situationCode = value;
    }

    @Override
    public String realmGet$situationLabel() {
        return this.situationLabel;
    }

    @Override
    public void realmSet$situationLabel(String value) {
        this.situationLabel = value;
    }

    @Override
    public Date realmGet$situationUpdateDate() {
        return this.situationUpdateDate;
    }

    @Override
    public void realmSet$situationUpdateDate(Date value) {
        this.situationUpdateDate = value;
    }

    @Override
    public ContractSpecialOperations realmGet$specialOperations() {
        return this.specialOperations;
    }

    @Override
    public void realmSet$specialOperations(ContractSpecialOperations value) {
        this.specialOperations = value;
    }

    @Override
    public String realmGet$technicalManagementAccountType() {
        return this.technicalManagementAccountType;
    }

    /**
     * Accepts any string, including one TechnicalManagementAccountType does not know. Any
     * interpretation happens only when the Enum getter converts it.
     */
    @Override
    public void realmSet$technicalManagementAccountType(String value) {
        this.technicalManagementAccountType = value;
    }

    @Override
    public double realmGet$usedCapitalAmount() {
        return this.usedCapitalAmount;
    }

    @Override
    public void realmSet$usedCapitalAmount(double value) {
        // Last accessor pair. A new persisted field needs the private field, its realmGet$ and
        // realmSet$ here, and the public pair that calls them; Realm also requires a schema
        // migration for existing databases.
        this.usedCapitalAmount = value;
    }

    /**
     * Source-retention annotation used only as a holder for field-name constants. It leaves
     * nothing in the compiled class, and its String constants are compile-time constants copied
     * into each caller.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Attributes {
        /**
         * Must match the Java field name contractId exactly, since Realm refers to fields by name.
         * Renaming the field without updating this string makes any name-based lookup that uses it
         * fail.
         */
        String CONTRACT_ID = "contractId";
    }

}
