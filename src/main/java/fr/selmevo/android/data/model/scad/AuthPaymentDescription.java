package fr.selmevo.android.data.model.scad;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Authentication context, used for payment authentications
 *
 * Maps the "donnees_usage" object
 *
 */
public class AuthPaymentDescription {
	/**
	 * Gson fills these fields from the JSON keys named in the annotations, so renaming a Java
	 * field is harmless but changing a key string breaks parsing.
	 */
	@SerializedName("detail_operation")
	private List<AuthTransactionDetail> details;
	@SerializedName("sous_titre")
	private String subtitle;
	@SerializedName("titre")
	private String title;

	/**
	 * Optional details on a payment
	 *
	 * @return the details if any
	 */
	public List<AuthTransactionDetail> getDetails() {
		// Null when the JSON has no "detail_operation" key; Gson leaves the field unset rather
		// than giving an empty list.
		return details;
	}

	/**
	 * The subtitle on the payment authentication screen
	 *
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * The title on the payment authentication screen
	 *
	 * @return the title if any
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @see #getDetails()
	 */
	public void setDetails(List<AuthTransactionDetail> details) {
		this.details = details;
	}

	/**
	 * @see #getSubtitle()
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * @see #getTitle()
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
