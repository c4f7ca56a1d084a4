package fr.selmevo.android.data.model.scad;

import com.google.gson.annotations.SerializedName;

/**
 * Context data related to an authentication request received through SCAD.
 *
 */
public class AuthTransactionContext {
	/**
	 * Gson keys are matched exactly, so this name must follow the JSON as sent.
	 */
	@SerializedName("context_displayed_message")
	private String otherDescription;
	/**
	 * Holds the payment context; null when the JSON has no "donnees_usage" object, in which case
	 * the other description may be the one to show.
	 */
	@SerializedName("donnees_usage")
	private AuthPaymentDescription paymentDescription;

	/**
	 * Non-payment description message
	 *
	 * @return the other description, if any
	 */
	public String getOtherDescription() {
		return otherDescription;
	}

	/**
	 * Payment related authentication context
	 *
	 * @return the payment description, if any
	 */
	public AuthPaymentDescription getPaymentDescription() {
		return paymentDescription;
	}

	/**
	 * @see #getOtherDescription()
	 */
	public void setOtherDescription(String otherDescription) {
		this.otherDescription = otherDescription;
	}

	/**
	 * @see #getPaymentDescription()
	 */
	public void setPaymentDescription(AuthPaymentDescription paymentDescription) {
		this.paymentDescription = paymentDescription;
	}
}
