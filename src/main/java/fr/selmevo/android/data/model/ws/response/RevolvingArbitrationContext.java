/*
 * Holds the arbitration state of a revolving account for the current and the previous month. For
 * each month it keeps an eligibility flag, an in-progress flag and a non-eligibility reason
 * string, plus two amounts tied to account settlement and the last statement date. It can be built
 * empty and filled by setters, or filled in one call through the nine-argument constructor. No
 * logic links the flags, so nothing stops, for instance, eligibility false with a null reason, or
 * in-progress true with eligibility false.
 */
package fr.selmevo.android.data.model.ws.response;

import java.util.Date;

public class RevolvingArbitrationContext {
	private double expensesAmountToAccountSettlement;
	private boolean lastMonthArbitrationEligibility;
	private boolean lastMonthArbitrationInProgress;
	private String lastMonthArbitrationNonEligibilityReason;
	private boolean monthArbitrationEligibility;
	private boolean monthArbitrationInProgress;
	private String monthArbitrationNonEligibilityReason;
	private double purchasesAmountSinceAccountSettlement;
	/**
	 * Declared last, but the full constructor takes it as its first argument.
	 */
	private Date lastStatementDate;

	/**
	 * Leaves the amounts at 0.0, the booleans false, and the date and reason strings null.
	 */
	public RevolvingArbitrationContext() {
	}

	/**
	 * The parameter order differs from the field order. The date comes first, then the settlement
	 * expenses amount, then the last-month triple, then the current-month triple, and the
	 * purchases amount last. The boolean pairs are adjacent, so swapped arguments still compile;
	 * passing monthArbitrationInProgress in the eligibility slot raises no error.
	 */
	public RevolvingArbitrationContext(Date lastStatementDate,
									   double expensesAmountToAccountSettlement,
									   boolean lastMonthArbitrationEligibility,
									   boolean lastMonthArbitrationInProgress,
									   String lastMonthArbitrationNonEligibilityReason,
									   boolean monthArbitrationEligibility,
									   boolean monthArbitrationInProgress,
									   String monthArbitrationNonEligibilityReason,
									   double purchasesAmountSinceAccountSettlement) {
		this.lastStatementDate = lastStatementDate;
		this.expensesAmountToAccountSettlement = expensesAmountToAccountSettlement;
		this.lastMonthArbitrationEligibility = lastMonthArbitrationEligibility;
		this.lastMonthArbitrationInProgress = lastMonthArbitrationInProgress;
		this.lastMonthArbitrationNonEligibilityReason = lastMonthArbitrationNonEligibilityReason;
		this.monthArbitrationEligibility = monthArbitrationEligibility;
		this.monthArbitrationInProgress = monthArbitrationInProgress;
		this.monthArbitrationNonEligibilityReason = monthArbitrationNonEligibilityReason;
		this.purchasesAmountSinceAccountSettlement = purchasesAmountSinceAccountSettlement;
	}

	public double getExpensesAmountToAccountSettlement() {
		return expensesAmountToAccountSettlement;
	}

	public String getLastMonthArbitrationNonEligibilityReason() {
		return lastMonthArbitrationNonEligibilityReason;
	}

	/**
	 * Returns the stored Date itself, so changing it through the returned reference alters this
	 * object.
	 */
	public Date getLastStatementDate() {
		return lastStatementDate;
	}

	public String getMonthArbitrationNonEligibilityReason() {
		return monthArbitrationNonEligibilityReason;
	}

	public double getPurchasesAmountSinceAccountSettlement() {
		return purchasesAmountSinceAccountSettlement;
	}

	public boolean isLastMonthArbitrationEligibility() {
		return lastMonthArbitrationEligibility;
	}

	public boolean isLastMonthArbitrationInProgress() {
		return lastMonthArbitrationInProgress;
	}

	public boolean isMonthArbitrationEligibility() {
		return monthArbitrationEligibility;
	}

	public boolean isMonthArbitrationInProgress() {
		return monthArbitrationInProgress;
	}

	public void setExpensesAmountToAccountSettlement(double expensesAmountToAccountSettlement) {
		this.expensesAmountToAccountSettlement = expensesAmountToAccountSettlement;
	}

	public void setLastMonthArbitrationEligibility(boolean lastMonthArbitrationEligibility) {
		this.lastMonthArbitrationEligibility = lastMonthArbitrationEligibility;
	}

	public void setLastMonthArbitrationInProgress(boolean lastMonthArbitrationInProgress) {
		this.lastMonthArbitrationInProgress = lastMonthArbitrationInProgress;
	}

	public void setLastMonthArbitrationNonEligibilityReason(String lastMonthArbitrationNonEligibilityReason) {
		this.lastMonthArbitrationNonEligibilityReason = lastMonthArbitrationNonEligibilityReason;
	}

	public void setLastStatementDate(Date lastStatementDate) {
		this.lastStatementDate = lastStatementDate;
	}

	public void setMonthArbitrationEligibility(boolean monthArbitrationEligibility) {
		this.monthArbitrationEligibility = monthArbitrationEligibility;
	}

	public void setMonthArbitrationInProgress(boolean monthArbitrationInProgress) {
		this.monthArbitrationInProgress = monthArbitrationInProgress;
	}

	public void setMonthArbitrationNonEligibilityReason(String monthArbitrationNonEligibilityReason) {
		this.monthArbitrationNonEligibilityReason = monthArbitrationNonEligibilityReason;
	}

	public void setPurchasesAmountSinceAccountSettlement(double purchasesAmountSinceAccountSettlement) {
		this.purchasesAmountSinceAccountSettlement = purchasesAmountSinceAccountSettlement;
	}
}
