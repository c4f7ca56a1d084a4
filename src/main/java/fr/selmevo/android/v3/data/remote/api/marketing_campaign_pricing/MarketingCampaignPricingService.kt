/*
 * Sends the compose pricing request through one lazily built, shared Retrofit client and returns
 * the outcome as a ResultBox. fetchModalities gets the API from getApi, calls composePricing and
 * hands the response to NetworkUtil.requireSuccessBody, all inside NetworkUtil.tryFetch.
 */
package fr.selmevo.android.v3.data.remote.api.marketing_campaign_pricing

import fr.selmevo.android.network.Endpoints
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.remote.NetworkUtil
import fr.selmevo.android.v3.data.remote.api.ApiUtil
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object MarketingCampaignPricingService {

    /**
     * Volatile, so a client built under the lock is visible to threads that read it outside the
     * lock.
     */
    @Volatile
    private var api: MarketingCampaignPricingApi? = null
    private fun getApi(): MarketingCampaignPricingApi {
        return api ?: synchronized(this) {
            // The second null check inside the lock stops two concurrent first calls from each
            // building a client.
            api ?: Retrofit.Builder()
                .baseUrl(Endpoints.url("https://api.lender.example/CustomerMarketingCampaignPricing/V1/"))
                .addConverterFactory(GsonConverterFactory.create(ApiUtil.getGson()))
                .client(ApiUtil.createHeadersClient())
                .build()
                .create(MarketingCampaignPricingApi::class.java)
                .also { api = it }
        }
    }

    suspend fun fetchModalities(
        uat: String,
        customerId: String,
        contractId: String,
        body: PostMCPComposeBody
    ): ResultBox<PostMCPComposeRoot> {
        return NetworkUtil.tryFetch {
            val response = getApi().composePricing(
                uat = uat,
                customerId = customerId,
                contractId = contractId,
                body = body
            )
            NetworkUtil.requireSuccessBody(response)
        }
    }
}
