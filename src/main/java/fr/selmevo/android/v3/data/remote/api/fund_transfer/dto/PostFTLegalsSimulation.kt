/*
 * Repayment schedule and cost totals for one simulation variant; PostFTLegalsSimulationRoot holds
 * two of them, one with the requested insurance and one without it.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer.dto

import com.google.gson.annotations.SerializedName

/**
 * Only insurance is declared nullable, but Gson bypasses the Kotlin constructor, so a missing
 * numeric key leaves its field at zero, not an error.
 */
data class PostFTLegalsSimulation(
    @SerializedName("dueNumber") val dueNumber: Long,
    @SerializedName("creditDuration") val creditDuration: Long,
    @SerializedName("monthlyAmount") val monthlyAmount: Double,
    @SerializedName("firstMonthlyAmount") val firstMonthlyAmount: Double,
    @SerializedName("lastMonthlyAmount") val lastMonthlyAmount: Double,
    @SerializedName("insurance") val insurance: fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTLegalsInsurance?,
    @SerializedName("totalCostAmount") val totalCostAmount: Double,
    @SerializedName("totalDueAmount") val totalDueAmount: Double,
    @SerializedName("totalInterestAmount") val totalInterestAmount: Double
)
