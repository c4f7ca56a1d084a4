package fr.selmevo.android.v3.data.remote.api.customer_information.dto

import com.google.gson.annotations.SerializedName

/**
 * The raw validity codes stay strings, and each flag below is true only for the exact value
 * "VALID".
 */
data class CIGetCustomerPersonalContacts(
    /** Numéro de téléphone fixe. */
    @SerializedName("phoneNumber")
    val homePhoneNumber: String? = null,
    /** Validité du numéro de téléphone fixe. */
    @SerializedName("phoneValidityCode")
    val _homePhoneNumberValidityCode: String? = null,

    /** Numéro de téléphone mobile. */
    @SerializedName("mobilPhoneNumber")
    val mobilePhoneNumber: String? = null,
    /** Validité du numéro de téléphone mobile. */
    @SerializedName("mobilPhoneValidityCode")
    val _mobilePhoneNumberValidityCode: String? = null,

    /** Adresse email. */
    @SerializedName("emailAddress")
    val email: String? = null,
    /** Validité de l’adresse email. */
    @SerializedName("emailValidityCode")
    private val _emailValidityCode: String? = null,
) {
    /** Validité comme une adresse e-mail. */
    val isEmailValid get() = this._emailValidityCode == "VALID"
    /** Validité comme number de téléphone fixe. */
    inline val isHomePhoneValid get() = this._homePhoneNumberValidityCode == "VALID"
    /** Validité comme number de téléphone mobile. */
    inline val isMobilePhoneValid get() = this._mobilePhoneNumberValidityCode == "VALID"
}
