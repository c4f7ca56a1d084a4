package fr.selmevo.android.data.model.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Modèle représentant un crédit
 */
public class LoanContract extends RealmObject
{
	/**
	 * Identifiant du contrat
	 */
	@PrimaryKey
	private String contractId;

	/**
	 * Identifiant du contrat mère de rachat
	 */
	private String applicationCode;

	/**
	 * Produit de crédit
	 */
	private Product product;

	/**
	 * Date de mise en force du Contrat
	 */
	private Date productionDate;

	/**
	 * Montant du crédit
	 */
	private double creditAmount;

	/**
	 * Montant total de l'opération
	 */
	private double orderAmount;

	/**
	 * Montant du solde amortissable
	 */
	private double balanceAmount;

	/**
	 * Montant du solde du crédit
	 */
	private double dayBalanceAmount;

	/**
	 * Montant de la mensualité
	 */
	private double monthlyPaymentAmount;

	/**
	 * Date de la prochaine échéance
	 */
	private Date monthlyPaymentDate;

	/**
	 * Date de l'échéance initiale
	 */
	private Date initialDueDate;

	/**
	 * Nombre d'échéances
	 */
	private int dueNumber;

	/**
	 * Durée restante
	 */
	private int remainingDueNumber;

	/**
	 * Date de fin
	 */
	private Date endDate;

	/**
	 * Code de situation du contrat
	 */
	private String situationCode;

	/**
	 * Libellé de situation du contrat
	 */
	private String situationLabel;

	/**
	 * Date de mise à jour de la situation
	 */
	private Date situationUpdateDate;

	/**
	 * Code s'il s'agit d'une activité de crédit ou un code d'une autre activité
	 */
	private String holderCode;

	/**
	 * Informations commerciales du contrat
	 */
	@SerializedName("commercialInformations")
	private CommercialInformation commercialInformation;

	/**
	 * Code type de compte géré par l'outil de gestion technique.
	 */
	@SerializedName("technicalManagementAccount")
	private String technicalManagementAccountType;

	/**
	 * Domiciliation du compte outil de gestion technique
	 */
	private Structure managementCompany;

	/**
	 * Agence gestionnaire du compte outil de gestion technique
	 */
	private Structure managementAgency;

	/**
	 * Entreprise dans laquelle est ouverte le compte production
	 */
	private Structure productionCompany;

	/**
	 * Agence de production du compte
	 */
	private Structure productionAgency;

	/**
	 * Assurance proposée pour le crédit
	 */
	@SerializedName("insuranceSuggestedAvailable")
	private Insurance insurance;

	/**
	 * Indique si le crédit permet de souscrire une assurance
	 */
	private boolean insuranceAvailable;

	/**
	 * Indique le nombre d'échéances impayées
	 */
	private int unpaidInstallmentNumber;

	/**
	 * Opérations autorisées sur le crédit
	 */
	private AuthorizedTransactions authorizedTransactions;

	/**
	 * Taux Annuel Global Effectif
	 */
	private double annualGlobalEffectiveRate;

	/**
	 * Plan rows for this contract; may be null when the schedule was not loaded.
	 */
	private LoanAmortizationPlan amortizationPlan;

	public String getContractId()
	{
		return contractId;
	}

	/**
	 * Identifier of the parent buyback contract, not of this contract; see contractId for that.
	 */
	public String getApplicationCode()
	{
		return applicationCode;
	}

	public Product getProduct()
	{
		return product;
	}

	public Date getProductionDate()
	{
		return productionDate;
	}

	public double getCreditAmount()
	{
		return creditAmount;
	}

	/**
	 * Current balance of the credit, distinct from balanceAmount, the amortizable balance.
	 */
	public double getDayBalanceAmount()
	{
		return dayBalanceAmount;
	}

	public double getMonthlyPaymentAmount()
	{
		return monthlyPaymentAmount;
	}

	/**
	 * Next due date, unlike initialDueDate, which is the first instalment of the contract.
	 */
	public Date getMonthlyPaymentDate()
	{
		return monthlyPaymentDate;
	}

	public int getDueNumber()
	{
		return dueNumber;
	}

	/**
	 * Instalments still to pay; dueNumber is the total count, so dueNumber minus this gives the
	 * number already reached, e.g. 48 minus 30 is 18.
	 */
	public int getRemainingDueNumber()
	{
		return remainingDueNumber;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	/**
	 * Filled from the plural JSON key "commercialInformations"; renaming the field needs the
	 * annotation kept.
	 */
	public CommercialInformation getCommercialInformation()
	{
		return commercialInformation;
	}

	public String getSituationCode()
	{
		return situationCode;
	}

	/**
	 * Retourne le label de la situation du contrat
	 */
	public String getSituationLabel()
	{
		return situationLabel;
	}

	public String getHolderCode()
	{
		return holderCode;
	}

	public Structure getManagementCompany()
	{
		return managementCompany;
	}

	public Structure getManagementAgency()
	{
		return managementAgency;
	}

	public Structure getProductionCompany()
	{
		return productionCompany;
	}

	public Structure getProductionAgency()
	{
		return productionAgency;
	}

	/**
	 * Amortizable balance; compare with getDayBalanceAmount for the day's total balance.
	 */
	public double getBalanceAmount() {
		return balanceAmount;
	}

	public double getAnnualGlobalEffectiveRate() {
		return annualGlobalEffectiveRate;
	}

    /**
     * Suggested insurance offer, read from JSON "insuranceSuggestedAvailable"; may be null even
     * when isInsuranceAvailable is true, since the two are set independently.
     */
    public Insurance getInsurance()
    {
        return insurance;
    }

    /**
     * Count of unpaid instalments, kept by the server apart from the unpaid flags in the
     * amortization plan rows, so the two can disagree.
     */
    public int getUnpaidInstallmentNumber() {
        return unpaidInstallmentNumber;
    }

	public AuthorizedTransactions getAuthorizedTransactions() {
		return authorizedTransactions;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public Date getInitialDueDate() {
		return initialDueDate;
	}

	/**
	 * Raw code as received in JSON under "technicalManagementAccount"; prefer
	 * getTechnicalManagementAccountTypeEnum for comparisons.
	 */
	public String getTechnicalManagementAccountType() {
		return technicalManagementAccountType;
	}

	/**
	 * Contract-level flag, independent from getInsurance().getAvailable(), which tells whether the
	 * offer can be taken online.
	 */
	public boolean isInsuranceAvailable() {
		return insuranceAvailable;
	}

	public LoanAmortizationPlan getAmortizationPlan() {
		return amortizationPlan;
	}

	/**
	 * Derives the enum from the raw string on each call; the result depends on
	 * TechnicalManagementAccountType.get, and a null or unknown code is passed straight through to
	 * it.
	 */
	public TechnicalManagementAccountType getTechnicalManagementAccountTypeEnum()
	{
		return TechnicalManagementAccountType.get(getTechnicalManagementAccountType());
	}

	public Date getSituationUpdateDate() {
		return situationUpdateDate;
	}

	/**
	 * SETTERS
	 */

	public void setContractId(String numeroContrat)
	{
		this.contractId = numeroContrat;
	}

	/**
	 * Parameter names are French but the value is stored unchanged into the English-named field.
	 */
	public void setApplicationCode(String numeroContratMereRachat)
	{
		this.applicationCode = numeroContratMereRachat;
	}

	public void setProduct(Product produitCredit)
	{
		this.product = produitCredit;
	}

	public void setProductionDate(Date dateMiseEnForce)
	{
		this.productionDate = dateMiseEnForce;
	}

	public void setCreditAmount(double montantCredit)
	{
		this.creditAmount = montantCredit;
	}

	public void setDayBalanceAmount(double soldeCredit)
	{
		this.dayBalanceAmount = soldeCredit;
	}

	public void setMonthlyPaymentAmount(double montantMensualite)
	{
		this.monthlyPaymentAmount = montantMensualite;
	}

	public void setMonthlyPaymentDate(Date dateMensualite)
	{
		this.monthlyPaymentDate = dateMensualite;
	}

	public void setDueNumber(int nombreEcheance)
	{
		this.dueNumber = nombreEcheance;
	}

	public void setRemainingDueNumber(int dureeRestante)
	{
		this.remainingDueNumber = dureeRestante;
	}

	public void setEndDate(Date dateFin)
	{
		this.endDate = dateFin;
	}

	public void setCommercialInformation(CommercialInformation conseillerCommercial)
	{
		this.commercialInformation = conseillerCommercial;
	}

	public void setSituationCode(String codeSituationContrat)
	{
		this.situationCode = codeSituationContrat;
	}

	public void setSituationLabel(String situationLabel)
	{
		this.situationLabel = situationLabel;
	}

	public void setHolderCode(String codeActiviteCredit)
	{
		this.holderCode = codeActiviteCredit;
	}

	public void setManagementCompany(Structure structureGestion)
	{
		this.managementCompany = structureGestion;
	}

	public void setManagementAgency(Structure agenceGestionnaire)
	{
		this.managementAgency = agenceGestionnaire;
	}

	public void setProductionCompany(Structure structureProduction)
	{
		this.productionCompany = structureProduction;
	}

	public void setProductionAgency(Structure agenceProduction)
	{
		this.productionAgency = agenceProduction;
	}

	public void setBalanceAmount(double balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public void setAnnualGlobalEffectiveRate(double annualGlobalEffectiveRate) {
		this.annualGlobalEffectiveRate = annualGlobalEffectiveRate;
	}

    public void setInsurance(Insurance insurance)
    {
        this.insurance = insurance;
    }

    public void setUnpaidInstallmentNumber(int unpaidInstallmentNumber) {
        this.unpaidInstallmentNumber = unpaidInstallmentNumber;
    }

	public void setAuthorizedTransactions(AuthorizedTransactions authorizedTransactions) {
		this.authorizedTransactions = authorizedTransactions;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setInitialDueDate(Date initialDueDate) {
		this.initialDueDate = initialDueDate;
	}

	/**
	 * Stores the raw code; the enum form is recomputed on every read, so nothing else needs
	 * updating.
	 */
	public void setTechnicalManagementAccountType(String technicalManagementAccountType) {
		this.technicalManagementAccountType = technicalManagementAccountType;
	}

	public void setInsuranceAvailable(boolean insuranceAvailable) {
		this.insuranceAvailable = insuranceAvailable;
	}

	public void setAmortizationPlan(LoanAmortizationPlan amortizationPlan) {
		this.amortizationPlan = amortizationPlan;
	}

	public void setSituationUpdateDate(Date situationUpdateDate) {
		this.situationUpdateDate = situationUpdateDate;
	}
}
