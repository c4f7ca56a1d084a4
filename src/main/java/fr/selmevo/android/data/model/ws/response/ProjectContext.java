/*
 * Holds the bounds and identifiers of a financing project as plain mutable state: amount and
 * duration ranges, a step, a promotional amount, product and provenance identifiers, a validity
 * end date and a string-to-string map keyed for vehicle ages. Nothing is computed or checked, so
 * each getter returns its field exactly as the last setter left it, and unset references stay null
 * while unset numbers stay 0.0.
 */
package fr.selmevo.android.data.model.ws.response;

import java.util.Date;
import java.util.Map;

public class ProjectContext {

	private ContentInformations contentInformations;
	private String label;
	/**
	 * No setter compares the bounds, so nothing keeps minAmount at or below maxAmount, or
	 * minDuration at or below maxDuration; code that relies on that order must check it itself.
	 */
	private double maxAmount;
	private double maxDuration;
	private double minAmount;
	private double minDuration;
	private String productId;
	private double promoAmount;
	private String provenanceId;
	private double step;
	private Date validityEndDate;
	private Map<String, String> vehicleAgeList;

	public ContentInformations getContentInformations() {
		return contentInformations;
	}

	public String getLabel() {
		return label;
	}

	public double getMaxAmount() {
		return maxAmount;
	}

	public double getMaxDuration() {
		return maxDuration;
	}

	public double getMinAmount() {
		return minAmount;
	}

	public double getMinDuration() {
		return minDuration;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * The primitive field is boxed on return, so this never yields null even though the return
	 * type allows it.
	 */
	public Double getPromoAmount() {
		return promoAmount;
	}

	public String getProvenanceId() {
		return provenanceId;
	}

	public double getStep() {
		return step;
	}

	/**
	 * Returns the stored Date reference itself, so a caller that changes that Date changes this
	 * object too.
	 */
	public Date getValidityEndDate() {
		return validityEndDate;
	}

	/**
	 * Returns the stored Map itself, so entries a caller adds or removes show up here as well.
	 */
	public Map<String, String> getVehicleAgeList() {
		return vehicleAgeList;
	}

	public void setContentInformations(ContentInformations contentInformations) {
		this.contentInformations = contentInformations;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMaxAmount(double maxAmount) {
		this.maxAmount = maxAmount;
	}

	public void setMaxDuration(double maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void setMinAmount(double minAmount) {
		this.minAmount = minAmount;
	}

	public void setMinDuration(double minDuration) {
		this.minDuration = minDuration;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Unboxes into the primitive field, so passing null throws a NullPointerException instead of
	 * clearing the value.
	 */
	public void setPromoAmount(Double promoAmount) {
		this.promoAmount = promoAmount;
	}

	public void setProvenanceId(String provenanceId) {
		this.provenanceId = provenanceId;
	}

	public void setStep(double step) {
		this.step = step;
	}

	public void setValidityEndDate(Date validityEndDate) {
		this.validityEndDate = validityEndDate;
	}

	public void setVehicleAgeList(Map<String, String> vehicleAgeList) {
		this.vehicleAgeList = vehicleAgeList;
	}

}
