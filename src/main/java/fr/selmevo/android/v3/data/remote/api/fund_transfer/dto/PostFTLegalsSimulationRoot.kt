/*
 * Legal simulation result for one requested amount: deferral and due-day terms, rates and fees,
 * the price-list codes that apply and two PostFTLegalsSimulation schedules to compare insured and
 * uninsured cost. Rates come as plain Doubles and firstPaymentDate as a raw string, passed on
 * unparsed.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so non-null types such as priceListCodeData or
 * simulationRequested can still hold null when the reply leaves them out; check them before use.
 */
data class PostFTLegalsSimulationRoot(
    @SerializedName("amountRequested") val amountRequested: Double,
    @SerializedName("deferralMonthNumber") val deferralMonthNumber: Int,
    @SerializedName("dueDay") val dueDay: Int,
    @SerializedName("firstPaymentDate") val firstPaymentDate: String,
    @SerializedName("isFixedRate") val isFixedRate: Boolean,
    @SerializedName("annualDebitRate") val annualDebitRate: Double,
    @SerializedName("annualGlobalEffectiveRate") val annualGlobalEffectiveRate: Double,
    @SerializedName("contractFeesAmount") val contractFeesAmount: Double,
    @SerializedName("isBorrowerInsured") val isBorrowerInsured: Boolean,
    @SerializedName("isCoborrowerInsured") val isCoborrowerInsured: Boolean,
    @SerializedName("priceListCodeData") val priceListCodeData: List<fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTLegalsPriceCodes>,
    @SerializedName("simulationRequested") val simulationRequested: fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTLegalsSimulation,
    @SerializedName("simulationWithoutInsurance") val simulationWithoutInsurance: fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTLegalsSimulation
)
