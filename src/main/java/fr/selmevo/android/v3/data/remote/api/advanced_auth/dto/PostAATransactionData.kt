/*
 * Transaction fields parsed from JSON, all nullable, with methodId and factorId still reassignable
 * after parsing.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostAATransactionData(
    @SerializedName("id") val id: String?,
    @SerializedName("sessionId") val sessionId: String?,
    @SerializedName("methodId") var methodId: String?,
    @SerializedName("factorId") var factorId: String?
) : Serializable
