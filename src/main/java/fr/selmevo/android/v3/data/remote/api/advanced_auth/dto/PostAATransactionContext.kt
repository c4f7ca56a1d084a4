/*
 * Context attached to an authentication transaction; the description property is sent under the
 * JSON key "message".
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostAATransactionContext(
    @SerializedName("subject") val subject: String,
    @SerializedName("feature") val feature: String,
    @SerializedName("message") val description: String
) : Serializable
