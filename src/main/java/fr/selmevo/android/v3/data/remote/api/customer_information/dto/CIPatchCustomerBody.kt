/*
 * Request body for a customer patch; both sections default to null, so a caller can build an
 * address-only or contacts-only update.
 */
package fr.selmevo.android.v3.data.remote.api.customer_information.dto

import com.google.gson.annotations.SerializedName

data class CIPatchCustomerBody(
    @SerializedName("postalAddress")
    val address: CIPatchCustomerAddress? = null,
    @SerializedName("personalContacts")
    val contacts: CIPatchCustomerContacts? = null
)
