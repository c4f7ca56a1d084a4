package fr.selmevo.android.data.model.ws.request;

import java.io.Serializable;

/**
 * Serializable request holding how a revolving-credit amount is split: a cash-collect amount, an
 * n-times amount, a small-monthly amount, a number of dues and the total of previous settlement
 * expenses. All values are set by the single constructor and can then be changed with setters.
 */
public class ContractRevolvingDistributionChoice implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored or sent instances readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -8922922355121169707L;

	private double cashCollectPaymentAmount;
	private int dueNumber;
	private double previousSettlmentExpensesTotalAmount;
	private double smallMonthlyPaymentAmount;
	private double nTimesPaymentAmount;

	/**
	 * The arguments come in the order cash, nTimes, smallMonthly, dueNumber, previousExpenses,
	 * which is not the field order. Four are doubles, so passing two amounts in the wrong order
	 * compiles and silently swaps them.
	 */
	public ContractRevolvingDistributionChoice(double cashCollectPaymentAmount, double nTimesPaymentAmount, double smallMonthlyPaymentAmount, int dueNumber, double previousSettlmentExpensesTotalAmount) {
		this.cashCollectPaymentAmount = cashCollectPaymentAmount;
		this.dueNumber = dueNumber;
		this.nTimesPaymentAmount = nTimesPaymentAmount;
		this.previousSettlmentExpensesTotalAmount = previousSettlmentExpensesTotalAmount;
		this.smallMonthlyPaymentAmount = smallMonthlyPaymentAmount;
	}



	public double getCashCollectPaymentAmount() {
		return cashCollectPaymentAmount;
	}

	public int getDueNumber() {
		return dueNumber;
	}

	public double getPreviousSettlmentExpensesTotalAmount() {
		return previousSettlmentExpensesTotalAmount;
	}

	public double getSmallMonthlyPaymentAmount() {
		return smallMonthlyPaymentAmount;
	}

	public double getnTimesPaymentAmount() {
		return nTimesPaymentAmount;
	}

	public void setCashCollectPaymentAmount(double cashCollectPaymentAmount) {
		this.cashCollectPaymentAmount = cashCollectPaymentAmount;
	}

	public void setDueNumber(int dueNumber) {
		this.dueNumber = dueNumber;
	}

	public void setPreviousSettlmentExpensesTotalAmount(double previousSettlmentExpensesTotalAmount) {
		this.previousSettlmentExpensesTotalAmount = previousSettlmentExpensesTotalAmount;
	}

	public void setSmallMonthlyPaymentAmount(double smallMonthlyPaymentAmount) {
		this.smallMonthlyPaymentAmount = smallMonthlyPaymentAmount;
	}

	public void setnTimesPaymentAmount(double nTimesPaymentAmount) {
		this.nTimesPaymentAmount = nTimesPaymentAmount;
	}

}
