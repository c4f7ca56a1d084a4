/*
 * Body of resetChallenge, carrying a reset response's requestId and signature alongside the otp.
 */
package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

data class PostAuthenticationResetChallengeBody(
    @SerializedName("requestId") private val requestId: String,
    @SerializedName("signature") private val signature: String,
    @SerializedName("otp") private val otp: String
)
