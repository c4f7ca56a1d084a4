package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

/**
 * Tokens of a successful login (or password reset), stored as the AuthToken of the customer.
 */
data class PostAuthenticationResponse(
    @SerializedName("customerId")
    val customerId: String = "",

    @SerializedName("accessToken")
    val accessToken: String = "",

    @SerializedName("idToken")
    val idToken: String = "",

    @SerializedName("refreshToken")
    val refreshToken: String = ""
)
