/*
 * Insurance figures for one simulation schedule; PostFTLegalsSimulation holds it as a nullable
 * field.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer.dto

import com.google.gson.annotations.SerializedName

/**
 * subscribersInsurance is typed List<Any>, so Gson fills it with generic maps, strings and numbers
 * rather than typed objects.
 */
data class PostFTLegalsInsurance(
    @SerializedName("annualInsuranceEffectiveRate") val annualInsuranceEffectiveRate: Double,
    @SerializedName("firstTotalMonthlyInsuranceAmount") val firstTotalMonthlyInsuranceAmount: Double,
    @SerializedName("totalInsuranceAmount") val totalInsuranceAmount: Double,
    @SerializedName("subscribersInsurance") val subscribersInsurance: List<Any>
)
