/*
 * Maps a customer's postal address from the customer information response, with every field
 * defaulting to null when its key is absent.
 */
package fr.selmevo.android.v3.data.remote.api.customer_information.dto

import com.google.gson.annotations.SerializedName

data class CIGetCustomerPostalAddress(
    @SerializedName("streetAddress")
    val street: String? = null,

    @SerializedName("addressComplement")
    val extra: String? = null,

    @SerializedName("townName")
    val city: String? = null,

    @SerializedName("postCode")
    val zipCode: String? = null,

    @SerializedName("countryCode")
    val countryCode: String? = null,

    /** Validité de l'adresse. */
    @SerializedName("adressValidityCode")
    private val _addressValidityCode: String? = null,

    @SerializedName("addressUpdateDate")
    val updateDate: Long? = null
) {
    /**
     * True only for the exact code "VALID"; null, lowercase "valid" or any other code count as
     * invalid.
     */
    val isAddressValid get() = this._addressValidityCode == "VALID"
}
