package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

/**
 * Asks for new tokens in exchange for the stored refresh token.
 */
data class PostAuthenticationRefreshBody(
    @SerializedName("refreshToken")
    val refreshToken: String
)
