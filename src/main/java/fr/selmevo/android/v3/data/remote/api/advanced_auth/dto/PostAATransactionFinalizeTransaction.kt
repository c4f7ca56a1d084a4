/*
 * Serializable request body that Gson writes as a JSON object with the keys type, methodId and
 * factorId.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostAATransactionFinalizeTransaction(
    @SerializedName("type")
    val type: String,
    @SerializedName("methodId")
    val methodId: String,
    @SerializedName("factorId")
    val factorId: String
) : Serializable
