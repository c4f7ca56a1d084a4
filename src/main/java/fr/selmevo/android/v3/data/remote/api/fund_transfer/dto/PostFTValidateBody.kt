/*
 * Request body for the fund transfer validate call.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer.dto

import com.google.gson.annotations.SerializedName

/**
 * Same keys as PostFTSimulateBody, but amount is a Double, so Gson writes it with a decimal point,
 * e.g. 1500.0.
 */
data class PostFTValidateBody(
    @SerializedName("amount") val amount: Double,
    @SerializedName("dueNumber") val dueNumber: Int?,
    @SerializedName("marketingPracticeCode") val code: String?
)
