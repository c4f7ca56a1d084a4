package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

/**
 * Answer to the code-sending step of the reset: the transaction to challenge and its token, sent
 * back as requestId and signature with the received code.
 */
data class PostAuthenticationResetTriggerResponse(
    @SerializedName("transactionId")
    val transactionId: String = "",

    @SerializedName("token")
    val token: String = ""
)
