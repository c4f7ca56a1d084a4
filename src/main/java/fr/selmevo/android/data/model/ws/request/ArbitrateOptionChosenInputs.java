package fr.selmevo.android.data.model.ws.request;

import fr.selmevo.android.data.model.ws.response.PaymentOption;

import java.io.Serializable;

/**
 * Serializable request built from a chosen PaymentOption. It keeps the option's id, plan and scale
 * codes, terminal label, due count and deferral months, so the choice can be sent or stored apart
 * from the option.
 */
public class ArbitrateOptionChosenInputs implements Serializable {

	private int id;
	private String priceCodePlan;
	private String scaleCode;
	private String tpeLabel;
	private int dueNumber;
	private int deferralMonthNumber;


	/**
	 * Each value is read from payOpt once, so later changes to payOpt do not show here. A null
	 * payOpt throws NullPointerException on the first getter.
	 */
	public ArbitrateOptionChosenInputs(PaymentOption payOpt) {
		this.id = payOpt.getId();
		this.tpeLabel = payOpt.getTpeLabel();
		this.priceCodePlan = payOpt.getPriceCodePlan();
		this.scaleCode = payOpt.getScaleCode();
		this.dueNumber = payOpt.getDueNumber();
		this.deferralMonthNumber = payOpt.getDeferralMonthNumber();
	}



	public int getDeferralMonthNumber() {
		return deferralMonthNumber;
	}

	public int getDueNumber() {
		return dueNumber;
	}

	public int getId() {
		return id;
	}

	public String getPriceCodePlan() {
		return priceCodePlan;
	}

	public String getScaleCode() {
		return scaleCode;
	}

	public String getTpeLabel() {
		return tpeLabel;
	}

	public void setDeferralMonthNumber(int deferralMonthNumber) {
		this.deferralMonthNumber = deferralMonthNumber;
	}

	public void setDueNumber(int dueNumber) {
		this.dueNumber = dueNumber;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPriceCodePlan(String priceCodePlan) {
		this.priceCodePlan = priceCodePlan;
	}

	public void setScaleCode(String scaleCode) {
		this.scaleCode = scaleCode;
	}

	public void setTpeLabel(String tpeLabel) {
		this.tpeLabel = tpeLabel;
	}

}
