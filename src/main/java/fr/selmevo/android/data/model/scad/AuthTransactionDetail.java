/*
 * Gson model for one line of an authentication's operation details: a label, a text, a position, a
 * type code and a currency name, all kept as raw strings. The type code is tested by isAmount,
 * isDate and isLabel, and getCurrencySymbol turns the currency name into something to display.
 */
package fr.selmevo.android.data.model.scad;

import com.google.gson.annotations.SerializedName;

public class AuthTransactionDetail {
	/**
	 * The type field is compared to these three constants with case-sensitive equals, so a type
	 * such as "Montant" or null matches none of them.
	 */
	private static final String TYPE_AMOUNT = "montant";
	private static final String TYPE_DATE = "date";
	private static final String TYPE_LABEL = "texte";
	/**
	 * The JSON key is all lower case, unlike the camel-case field.
	 */
	@SerializedName("currencyname")
	private String currencyName;
	@SerializedName("libelle")
	private String label;
	@SerializedName("position")
	private String position;
	@SerializedName("texte")
	private String text;
	@SerializedName("type")
	private String type;

	/**
	 * Null is checked first because a switch on a null String throws NullPointerException. Only
	 * "EUR" is mapped, to "€"; any other name comes back unchanged, so "USD" gives "USD".
	 */
	public String getCurrencySymbol() {
		if (currencyName == null) {
			return null;
		} else {
			switch (currencyName) {
				case "EUR":
					return "€";
				default:
					return currencyName;
			}
		}
	}

	/**
	 * If this describes an amount
	 *
	 * @return true if this describes an amount
	 */
	public boolean isAmount() {
		// The constant is the receiver, so a null type gives false instead of throwing.
		return TYPE_AMOUNT.equals(type);
	}

	/**
	 * If this describes a date
	 *
	 * @return true if this describes a date
	 */
	public boolean isDate() {
		return TYPE_DATE.equals(type);
	}

	/**
	 * If this is a label
	 *
	 * @return true if this describes a label
	 */
	public boolean isLabel() {
		return TYPE_LABEL.equals(type);
	}

	public AuthTransactionDetail() {
	}

	/**
	 * The parameters come in the order label, text, position, type, currencyName, not the order
	 * the fields are declared, and all five are Strings, so a swapped argument still compiles.
	 */
	public AuthTransactionDetail(String label, String text, String position, String type, String currencyName) {
		this.label = label;
		this.text = text;
		this.position = position;
		this.type = type;
		this.currencyName = currencyName;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public String getLabel() {
		return label;
	}

	public String getPosition() {
		return position;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}
}
