package fr.selmevo.android.data.model.ws.request;

import java.io.Serializable;

/**
 * Serializable request for an exceptional revolving-credit transfer. It carries a commercial
 * action code, a finop code, a credit amount, a number of dues, a number of deferral months and a
 * fund-transfer-mode flag. It can be filled either by the full constructor or by the empty
 * constructor followed by setters.
 */
public class ContractRevolvingTransferExceptional implements Serializable {

	private static final long serialVersionUID = -4747312166072663076L;
	
	/**
	 * Leaves the strings null, the numbers 0 and the flag false until the setters are called.
	 */
	public ContractRevolvingTransferExceptional() {

	}

	/**
	 * The arguments are assigned in the same order as the fields that follow. The two ints,
	 * dueNumber and deferralMonthNumber, sit next to each other, so swapping them compiles without
	 * error.
	 */
	public ContractRevolvingTransferExceptional(String commercialActionCode, String finopCode, double creditAmount, int dueNumber, int deferralMonthNumber, boolean fundTransferMode) {
		this.commercialActionCode = commercialActionCode;
		this.finopCode = finopCode;
		this.creditAmount = creditAmount;
		this.dueNumber = dueNumber;
		this.deferralMonthNumber = deferralMonthNumber;
		this.fundTransferMode = fundTransferMode;
	}

	/**
	 * These fields have no initializers, so declaring them after the constructors changes nothing
	 * in how they are set.
	 */
	private String commercialActionCode;
	private String finopCode;
	private double creditAmount;
	private int dueNumber;
	private int deferralMonthNumber;
	private boolean fundTransferMode;

	

	public String getCommercialActionCode() {
		return commercialActionCode;
	}

	public double getCreditAmount() {
		return creditAmount;
	}

	public int getDeferralMonthNumber() {
		return deferralMonthNumber;
	}

	public int getDueNumber() {
		return dueNumber;
	}

	public String getFinopCode() {
		return finopCode;
	}

	public boolean isFundTransferMode() {
		return fundTransferMode;
	}

	public void setCommercialActionCode(String commercialActionCode) {
		this.commercialActionCode = commercialActionCode;
	}

	public void setCreditAmount(double creditAmount) {
		this.creditAmount = creditAmount;
	}

	public void setDeferralMonthNumber(int deferralMonthNumber) {
		this.deferralMonthNumber = deferralMonthNumber;
	}

	public void setDueNumber(int dueNumber) {
		this.dueNumber = dueNumber;
	}

	public void setFinopCode(String finopCode) {
		this.finopCode = finopCode;
	}

	public void setFundTransferMode(boolean fundTransferMode) {
		this.fundTransferMode = fundTransferMode;
	}

}
