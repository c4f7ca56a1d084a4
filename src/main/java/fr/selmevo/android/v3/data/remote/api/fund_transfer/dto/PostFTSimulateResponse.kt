/*
 * Reply to a fund transfer simulation; every field is nullable, so a partial reply still
 * deserializes.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer.dto

import com.google.gson.annotations.SerializedName

/**
 * Two Kotlin names differ from their JSON keys: taeg reads annualPercentageRateOfCharge and
 * debtorRate reads annualDebitRate, so search by the JSON key when tracing a server field; the old
 * and new global monthly amounts come back as separate values.
 */
data class PostFTSimulateResponse(
    @SerializedName("utilizationAmount") val utilizationAmount: Double?,
    @SerializedName("monthlyPaymentAmount") val monthlyPaymentAmount: Double?,
    @SerializedName("dueNumber") val dueNumber: Int?,
    @SerializedName("amountOfTotalCostWithInsurance") val amountOfTotalCostWithInsurance: Double?,
    @SerializedName("amountOfLastDueDateWithInsurance") val amountOfLastDueDateWithInsurance: Double?,
    @SerializedName("amountOfFirstMonthlyInsurance") val amountOfFirstMonthlyInsurance: Double?,
    @SerializedName("annualPercentageRateOfCharge") val taeg: Double?,
    @SerializedName("annualDebitRate") val debtorRate: Double?,
    @SerializedName("firstPaymentDate") val firstPaymentDate: String?,
    @SerializedName("totalInsuranceAmount") val totalInsuranceAmount: Double?,
    @SerializedName("newGlobalMonthlyPaymentAmount") val newGlobalMonthlyPaymentAmount: Double?,
    @SerializedName("oldGlobalMonthlyPaymentAmount") val oldGlobalMonthlyPaymentAmount: Double?
)
