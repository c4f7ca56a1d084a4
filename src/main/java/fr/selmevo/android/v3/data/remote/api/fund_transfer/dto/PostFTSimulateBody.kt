/*
 * Request body for a fund transfer simulation.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer.dto

import com.google.gson.annotations.SerializedName

/**
 * dueNumber and code may be null; Gson leaves null fields out of the JSON by default.
 */
data class PostFTSimulateBody(
    @SerializedName("amount") val amount: Int,
    @SerializedName("dueNumber") val dueNumber: Int?,
    @SerializedName("marketingPracticeCode") val code: String?
)
