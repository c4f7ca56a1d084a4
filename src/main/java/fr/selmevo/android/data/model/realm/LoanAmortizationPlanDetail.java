package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

import java.util.Date;

/**
 * One instalment of an amortization plan, stored by Realm; amounts are doubles, so sums across
 * rows can carry rounding error.
 */
public class LoanAmortizationPlanDetail extends RealmObject
{
	/* Date prévisionnelle du règlement des échéances */
	private Date dueDate;

	/* Numéro de l'échéance */
	private int dueNumber;

	/* montants des fonds financés */
	private double fundingAmount;

	/* montant des intérêts inclus dans l'échéance */
	private double interestAmount;

	/* montant du règlement à percevoir / règlement perçu */
	private double monthlyPaymentAmount;

	/* Montants du capital restant dû */
	private double remainingCapitalAmount;

	/* Date de payment */
	private Date settlementDate;

	/* montant de la part d'indemnités de remboursement anticipé */
	private double totalPrepaymentRefundAmount;

	/* Indique si l'échéance est impayée */
	private boolean unpaid;

	public Date getDueDate() {
		return dueDate;
	}

	/**
	 * Position of the instalment in the plan; rows are kept in list order, not sorted by this
	 * number.
	 */
	public int getDueNumber() {
		return dueNumber;
	}

	public double getFundingAmount() {
		return fundingAmount;
	}

	public double getInterestAmount() {
		return interestAmount;
	}

	public double getMonthlyPaymentAmount() {
		return monthlyPaymentAmount;
	}

	public double getRemainingCapitalAmount() {
		return remainingCapitalAmount;
	}

	/**
	 * Distinct from dueDate: dueDate is the planned date, settlementDate the actual payment date,
	 * which can be null while unpaid.
	 */
	public Date getSettlementDate() {
		return settlementDate;
	}

	/**
	 * Early-repayment indemnity part of the payment, zero when there is none.
	 */
	public double getTotalPrepaymentRefundAmount() {
		return totalPrepaymentRefundAmount;
	}

	/**
	 * Uses the "is" prefix unlike the other getters here; keep the name when renaming fields.
	 */
	public boolean isUnpaid() {
		return unpaid;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public void setDueNumber(int dueNumber) {
		this.dueNumber = dueNumber;
	}

	public void setFundingAmount(double fundingAmount) {
		this.fundingAmount = fundingAmount;
	}

	public void setInterestAmount(double interestAmount) {
		this.interestAmount = interestAmount;
	}

	public void setMonthlyPaymentAmount(double monthlyPaymentAmount) {
		this.monthlyPaymentAmount = monthlyPaymentAmount;
	}

	public void setRemainingCapitalAmount(double remainingCapitalAmount) {
		this.remainingCapitalAmount = remainingCapitalAmount;
	}

	public void setSettlementDate(Date settlementDate) {
		this.settlementDate = settlementDate;
	}

	public void setTotalPrepaymentRefundAmount(double totalPrepaymentRefundAmount) {
		this.totalPrepaymentRefundAmount = totalPrepaymentRefundAmount;
	}

	public void setUnpaid(boolean unpaid) {
		this.unpaid = unpaid;
	}
}
