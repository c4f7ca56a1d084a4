/*
 * Carries a customer's identity fields parsed by Gson and derives the civility from the private
 * title code: only "1" gives "MR", while any other value, including null or "2", gives "MME".
 */
package fr.selmevo.android.v3.data.remote.api.customer_information.dto

import com.google.gson.annotations.SerializedName

data class CIGetCustomerIndividual(
    @SerializedName("id")
    val customerId: String? = null,

    @SerializedName("titleCode")
    private val _titleCode: String? = null,

    @SerializedName("lastName")
    val lastName: String? = null,

    @SerializedName("firstName")
    val firstName: String? = null,

    @SerializedName("complementName")
    val complementName: String? = null,

    @SerializedName("birthDate")
    val birthDate: Long? = null
) {
    /** Civilité du client ; It can be inferred from the title code */
    val civility get() = when (this._titleCode) {
        "1" -> "MR"
        else -> "MME"
    }
}
