package fr.selmevo.android.v3.data.remote.api.marketing_campaign_pricing

import com.google.gson.annotations.SerializedName

/**
 * Rate of an offer in the compose pricing response
 */
data class PostMCPComposeRate(

    @SerializedName("minCreditAmount")
    var minCreditAmount: Int?,

    @SerializedName("maxCreditAmount")
    var maxCreditAmount: Int?,

    @SerializedName("minDueNumber")
    var minDueNumber: Int?,

    @SerializedName("maxDueNumber")
    var maxDueNumber: Int?,

    @SerializedName("annualDebitRate")
    var annualDebitRate: Double?,

    @SerializedName("annualPercentageRate")
    var annualPercentageRate: Double?,

    @SerializedName("agiosAmount")
    var agiosAmount: Double?,

    @SerializedName("managementFeesRate")
    var managementFeesRate: Double?
)
