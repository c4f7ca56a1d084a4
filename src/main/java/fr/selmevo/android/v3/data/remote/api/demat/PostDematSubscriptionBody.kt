package fr.selmevo.android.v3.data.remote.api.demat

import com.google.gson.annotations.SerializedName

/**
 * E-mail address the statements of the contract are sent to once subscribed.
 */
data class PostDematSubscriptionBody(
    @SerializedName("emailAddress")
    val email: String
)
