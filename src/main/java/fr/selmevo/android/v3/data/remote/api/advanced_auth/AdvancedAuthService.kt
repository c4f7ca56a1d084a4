/*
 * Talks to the advanced authentication backend through a Retrofit interface: it reads a customer's
 * enrollment data, starts an AUTHENTICATION transaction and finalizes one. All calls share one
 * lazily built API client. getEnrollment maps failures into ResourceDataContainer variants itself,
 * while the transaction calls delegate to NetworkUtil.tryFetch and return a ResultBox. Each call
 * passes uat as its first argument.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth

import fr.selmevo.android.network.Endpoints
import fr.selmevo.android.data.model.realm.EnrollmentData
import fr.selmevo.android.v3.data.container.ResourceDataContainer
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.remote.NetworkUtil
import fr.selmevo.android.v3.data.remote.api.ApiUtil
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionBody
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionFinalizeBody
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionFinalizeResponse
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionResponse
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

object AdvancedAuthService {

    @Volatile
    private var api: AdvancedAuthApi? = null

    private fun getApi(): AdvancedAuthApi {
        // The unlocked read serves the common case, and the second null check inside the lock
        // stops two threads that both saw null from each building a client.
        return api ?: synchronized(this) {
            api ?: run {
                Retrofit.Builder()
                    .baseUrl(Endpoints.url("https://api.consumer-credit.example/advancedAuthentication/V1/"))
                    .addConverterFactory(GsonConverterFactory.create(ApiUtil.getGson()))
                    .client(ApiUtil.createHeadersClient()).build().create(AdvancedAuthApi::class.java).also { api = it }
            }
        }
    }

    suspend fun getEnrollment(uat: String, customerId: String): ResourceDataContainer<EnrollmentData> {
        return try {
            ResourceDataContainer.Success(NetworkUtil.requireSuccessBody(getApi().getEnrollments(uat, customerId)))
        } catch (e: HttpException) {
            // Catch order matters: HTTP and IO failures get their own mappings first, so the
            // general Exception clause only receives anything else.
            NetworkUtil.mapHttpError(e)
        } catch (e: IOException) {
            NetworkUtil.mapIOException(e)
        } catch (e: Exception) {
            ResourceDataContainer.ErrorUnknown(e)
        }
    }

    /**
     * Starts an advanced authentication transaction (type AUTHENTICATION) for the customer,
     * using the customer id as the subject.
     */
    suspend fun postTransactionAuthentication(
        uat: String,
        customerId: String,
        feature: String,
        description: String,
    ): ResultBox<PostAATransactionResponse> = NetworkUtil.tryFetch {
        val body = PostAATransactionBody.createAuthentication(customerId, customerId, feature, description)
        NetworkUtil.requireSuccessBody(getApi().createTransaction(uat, body))
    }

    /**
     * Finalizes an advanced authentication transaction (type AUTHENTICATION) of the given session.
     */
    suspend fun postTransactionFinalize(
        uat: String,
        customerId: String,
        transactionId: String,
        sessionId: String,
        methodId: String,
        factorId: String
    ): ResultBox<PostAATransactionFinalizeResponse> = NetworkUtil.tryFetch {
        // Only methodId and factorId go into the body, while sessionId and transactionId are
        // passed to finalizeTransaction as separate arguments.
        val body = PostAATransactionFinalizeBody.createAuthentication(customerId, methodId, factorId)
        NetworkUtil.requireSuccessBody(getApi().finalizeTransaction(uat, sessionId, transactionId, body))
    }
}
