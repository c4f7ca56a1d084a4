/*
 * Holds the contact fields for a customer patch; each defaults to null, so a caller may set any
 * subset of the two phones and email.
 */
package fr.selmevo.android.v3.data.remote.api.customer_information.dto

import com.google.gson.annotations.SerializedName

data class CIPatchCustomerContacts(
    @SerializedName("phoneNumber")
    val homePhoneNumber: String? = null,
    @SerializedName("mobilPhoneNumber")
    val mobilePhoneNumber: String? = null,
    @SerializedName("emailAddress")
    val email: String? = null
)
