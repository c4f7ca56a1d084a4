/*
 * Retrofit declaration of the dematerialization subscription endpoints: read, subscribe and
 * unsubscribe on a contract, plus a raw file download. Each call returns Response, so status codes
 * reach the caller instead of Retrofit throwing on non-2xx.
 */
package fr.selmevo.android.v3.data.remote.api.demat

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface DematSubscriptionApi {
    @GET
    suspend fun downloadLegals(@Url url: String): Response<ResponseBody>

    @GET("contracts/{contractId}/dematerializationSubscriptions")
    suspend fun fetchSubscriptions(
        @Header("Authorization") uat: String,
        @Path("contractId") contractId: String,
    ): Response<GetDematSubscriptionResponse>

    @POST("contracts/{contractId}/dematerializationSubscribe")
    suspend fun subscribe(
        @Header("Authorization") uat: String,
        @Path("contractId") contractId: String,
        @Body body: PostDematSubscriptionBody
    ): Response<Unit>

    @POST("contracts/{contractId}/dematerializationUnsubscribe")
    suspend fun unsubscribe(
        @Header("Authorization") uat: String,
        @Path("contractId") contractId: String,
    ): Response<Unit>
}
