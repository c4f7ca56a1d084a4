/*
 * One price-list entry of a legal simulation: a rate band limited by credit amount and by start
 * and end dates.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer.dto

import com.google.gson.annotations.SerializedName

/**
 * Dates stay raw strings that nothing here parses; the key annualDebitrate has a lower-case r,
 * unlike annualDebitRate in PostFTLegalsSimulationRoot, so each key must keep its own spelling.
 */
data class PostFTLegalsPriceCodes(
    @SerializedName("rateType") val rateType: String,
    @SerializedName("startDate") val startDate: String,
    @SerializedName("endDate") val endDate: String,
    @SerializedName("minCreditAmount") val minCreditAmount: Double,
    @SerializedName("maxCreditAmount") val maxCreditAmount: Double,
    @SerializedName("annualDebitrate") val annualDebitrate: Double,
    @SerializedName("annualGlobalEffectiveRate") val annualGlobalEffectiveRate: Double,
)
