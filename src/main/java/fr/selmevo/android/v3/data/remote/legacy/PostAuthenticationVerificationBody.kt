package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

/**
 * Password of the logged-in customer, checked again before a sensitive change.
 */
data class PostAuthenticationVerificationBody(
    @SerializedName("password")
    val password: String
)
