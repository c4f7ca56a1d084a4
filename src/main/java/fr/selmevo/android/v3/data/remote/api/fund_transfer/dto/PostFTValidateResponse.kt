package fr.selmevo.android.v3.data.remote.api.fund_transfer.dto

import com.google.gson.annotations.SerializedName

/**
 * Response body of the fund transfer validate call
 */
data class PostFTValidateResponse(
    @SerializedName("utilizationAmount")
    var utilizationAmount: Double?,

    @SerializedName("monthlyPaymentAmount")
    var monthlyPaymentAmount: Double?,

    @SerializedName("dueNumber")
    var dueNumber: Int?,

    @SerializedName("newGlobalMonthlyPaymentAmount")
    var newGlobalMonthlyPaymentAmount: Double?,

    @SerializedName("oldGlobalMonthlyPaymentAmount")
    var oldGlobalMonthlyPaymentAmount: Double?,

    @SerializedName("amountOfTotalCostWithInsurance")
    var amountOfTotalCostWithInsurance: Double?,

    @SerializedName("amountOfLastDueDateWithInsurance")
    var amountOfLastDueDateWithInsurance: Double?,

    @SerializedName("amountOfFirstMonthlyInsurance")
    var amountOfFirstMonthlyInsurance: Double?,

    @SerializedName("annualPercentageRateOfCharge")
    var taeg: Double?,

    @SerializedName("annualDebitRate")
    var debtorRate: Double?,

    @SerializedName("firstPaymentDate")
    var firstPaymentDate: String?,

    @SerializedName("totalInsuranceAmount")
    var totalInsuranceAmount: Double?,

    @SerializedName("maskedIban")
    var iban: String?

    )
