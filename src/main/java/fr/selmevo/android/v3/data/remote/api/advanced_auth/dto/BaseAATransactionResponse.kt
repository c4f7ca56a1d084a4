/*
 * Holds the methodId and factorId pair read from JSON under those exact keys.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BaseAATransactionResponse(
    @SerializedName("methodId") val methodId: String,
    @SerializedName("factorId") val factorId: String
) : Serializable
