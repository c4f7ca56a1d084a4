/*
 * Gson request body carrying three non-null strings under the keys requestId, signature and
 * channel.
 */
package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

data class PostAuthenticationResetTriggerBody(
    @SerializedName("requestId")
    val requestId: String,

    @SerializedName("signature")
    val signature: String,

    @SerializedName("channel")
    val channel: String,
)
