package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

/**
 * New password chosen at the end of the access-code reset.
 */
data class PostAuthenticationResetUpdateBody(
    @SerializedName("password")
    val password: String
)
