package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

/**
 * Answer to an accepted reset code: the token authorizing the password update and the request id
 * it applies to (used as the customer id of the update call).
 */
data class PostAuthenticationResetChallengeResponse(
    @SerializedName("token")
    val token: String = "",

    @SerializedName("requestId")
    val requestId: String = ""
)
