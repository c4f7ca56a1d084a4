/*
 * Retrofit declarations for the advanced-auth endpoints: create a transaction, finalize it, and
 * list a customer's enrollments. Each call sends a token in the Authorization header. Each returns
 * the raw Response, so callers can check the status with NetworkUtil.requireSuccessBody before
 * reading the body.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth

import fr.selmevo.android.data.model.realm.EnrollmentData
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionBody
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionFinalizeBody
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionFinalizeResponse
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AdvancedAuthApi {
    @POST("transactions")
    suspend fun createTransaction(
        @Header("Authorization") uat: String,
        @Body body: PostAATransactionBody
    ): Response<PostAATransactionResponse>

    /**
     * Finalizing needs the transaction id in the path and a sessionId header alongside the token.
     */
    @POST("transactions/{transactionId}/finalize")
    suspend fun finalizeTransaction(
        @Header("Authorization") uat: String,
        @Header("sessionId") sessionId: String,
        @Path("transactionId") transactionId: String,
        @Body body: PostAATransactionFinalizeBody
    ): Response<PostAATransactionFinalizeResponse>

    @GET("enrollments")
    suspend fun getEnrollments(
        @Header("Authorization") uat: String,
        @Query("customerId") customerId: String
    ): Response<EnrollmentData>
}
