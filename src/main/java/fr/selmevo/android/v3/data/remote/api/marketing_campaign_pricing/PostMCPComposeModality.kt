package fr.selmevo.android.v3.data.remote.api.marketing_campaign_pricing

import com.google.gson.annotations.SerializedName

/**
 * Item of offers in the compose pricing response
 */
data class PostMCPComposeModality(

    @SerializedName("id")
    var id: String?,

    @SerializedName("label")
    var label: String?,

    @SerializedName("customerTargetingDate")
    var customerTargetingDate: String?,

    @SerializedName("creationDate")
    var creationDate: String?,

    @SerializedName("expirationDate")
    var expirationDate: String?,

    @SerializedName("contactType")
    var contactType: String?,

    @SerializedName("contactTypeLabel")
    var contactTypeLabel: String?,

    @SerializedName("contactAmount")
    var contactAmount: Double?,

    @SerializedName("mediaCode")
    var mediaCode: String?,

    @SerializedName("priceCode")
    var priceCode: String?,

    @SerializedName("offerId")
    var offerId: String?,

    @SerializedName("scaleCode")
    var scaleCode: String?,

    @SerializedName("radicalScaleCode")
    var radicalScaleCode: String?,

    @SerializedName("monthlyPaymentCalculationMode")
    var monthlyPaymentCalculationMode: String?,

    @SerializedName("deferredMonthNumber")
    var deferredMonthNumber: Int?,

    @SerializedName("animationOfferType")
    var animationOfferType: String?,

    @SerializedName("isDerogatory")
    var isDerogatory: Boolean?,

    @SerializedName("nature")
    var nature: String?,

    @SerializedName("rateList")
    var rates: List<PostMCPComposeRate>?
)
