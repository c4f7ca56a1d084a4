/*
 * Declares a Retrofit endpoint that posts a compose body for one customer contract and returns the
 * raw HTTP response.
 */
package fr.selmevo.android.v3.data.remote.api.marketing_campaign_pricing

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface MarketingCampaignPricingApi {

    /**
     * The uat value goes unchanged into the Authorization header.
     */
    @POST("customers/{customerId}/contracts/{contractId}/marketingCampaignsPricing/compose")
    suspend fun composePricing (
        @Header("Authorization") uat: String,
        @Path("customerId") customerId: String,
        @Path("contractId") contractId: String,
        @Body body: PostMCPComposeBody
    ): Response<PostMCPComposeRoot>

}
