package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

/**
 * Revokes the session of this refresh token (logout).
 */
data class PostAuthenticationRevokeBody(
    @SerializedName("refreshToken")
    val refreshToken: String
)
