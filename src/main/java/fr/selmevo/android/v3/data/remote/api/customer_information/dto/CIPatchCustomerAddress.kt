/*
 * Holds the postal address sent in a customer patch, serialized under the annotated keys; only the
 * complement may be null.
 */
package fr.selmevo.android.v3.data.remote.api.customer_information.dto

import com.google.gson.annotations.SerializedName

data class CIPatchCustomerAddress(
    @SerializedName("streetAddress")
    val street: String,
    @SerializedName("addressComplement")
    val extra: String?,
    @SerializedName("townName")
    val city: String,
    @SerializedName("postCode")
    val zipCode: String
)
