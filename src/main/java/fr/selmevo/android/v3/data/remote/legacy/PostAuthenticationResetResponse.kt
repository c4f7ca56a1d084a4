/*
 * Reply to resetAuthentication; the defaults give Gson a no-arg constructor, so a missing key
 * yields "", while a JSON null leaves the masked fields null.
 */
package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

data class PostAuthenticationResetResponse(
    @SerializedName("requestId")
    val requestId: String = "",

    @SerializedName("signature")
    val signature: String = "",

    @SerializedName("maskedEmail")
    val maskedEmail: String? = "",

    @SerializedName("maskedPhoneNumber")
    val maskedPhoneNumber: String? = ""
)
