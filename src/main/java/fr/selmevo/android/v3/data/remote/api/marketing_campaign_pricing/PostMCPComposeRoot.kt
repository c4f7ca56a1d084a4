/*
 * Gson root whose "pricingListFinal" JSON array lands in modalities, which stays null when the key
 * is absent.
 */
package fr.selmevo.android.v3.data.remote.api.marketing_campaign_pricing

import com.google.gson.annotations.SerializedName

data class PostMCPComposeRoot(
    @SerializedName("pricingListFinal") val modalities: List<PostMCPComposeModality>?
)
