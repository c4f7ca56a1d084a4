package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Cancels an advanced authentication transaction of this customer.
 */
data class PostAATransactionCancelBody(
    @SerializedName("customerId") val customerId: String
) : Serializable
