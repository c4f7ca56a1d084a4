/*
 * Lazily builds one Retrofit client for the subscription API and wraps each call's outcome in a
 * ResourceDataContainer. Each public method calls the API, checks the Response through
 * NetworkUtil, and maps HttpException, IOException and any other Exception to an error container.
 * Callers supply the uat and contract id; the cached API is the only state kept.
 */
package fr.selmevo.android.v3.data.remote.api.demat

import fr.selmevo.android.network.Endpoints
import fr.selmevo.android.v3.data.container.ResourceDataContainer
import fr.selmevo.android.v3.data.remote.NetworkUtil
import fr.selmevo.android.v3.data.remote.api.ApiUtil
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

object DematSubscriptionService {

    /**
     * Volatile, so a thread reading api outside the lock sees a fully published instance.
     */
    @Volatile
    private var api: DematSubscriptionApi? = null

    /**
     * Double-checked locking: the first check skips the lock once built; the second, inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    private fun getApi(): DematSubscriptionApi {
        api?.let { return it }

        synchronized(this) {
            api?.let { return it }

            // Construit le Retrofit et l'API (lazy)
            val retrofit = Retrofit.Builder()
                .baseUrl(Endpoints.url("https://api.lender.example/dematerializationSubscription/V1/"))
                .addConverterFactory(GsonConverterFactory.create(ApiUtil.getGson()))
                .client(ApiUtil.createHeadersClient())
                .build()

            // api is assigned only after create returns, so a failure while building leaves it
            // null and the next call retries.
            val created = retrofit.create(DematSubscriptionApi::class.java)

            api = created

            return created

        }
    }
    suspend fun downloadLegals(): ResourceDataContainer<ResponseBody> {
        return try {
            val response = getApi().downloadLegals(Endpoints.url("https://www.lender.example/files/PDF/Notice%20E-SERVICES.pdf"))
            // requireSuccessBody gets 200 as the expected code, and its return value becomes the
            // Success payload.
            ResourceDataContainer.Success<ResponseBody>(NetworkUtil.requireSuccessBody(response,200))
        } catch (e: HttpException) {
            // HttpException and IOException are caught before Exception so each reaches its own
            // NetworkUtil mapper.
            NetworkUtil.mapHttpError(e)
        } catch (e: IOException) {
            NetworkUtil.mapIOException(e)
        } catch (e: Exception) {
            ResourceDataContainer.ErrorUnknown(e)
        }
    }

    suspend fun fetchContractSubscription(uat: String, contractId: String): ResourceDataContainer<GetDematSubscriptionResponse> {
        return try {
            val response = getApi().fetchSubscriptions(uat, contractId)
            ResourceDataContainer.Success<GetDematSubscriptionResponse>(NetworkUtil.requireSuccessBody(response))
        } catch (e: HttpException) {
            NetworkUtil.mapHttpError(e)
        } catch (e: IOException) {
            NetworkUtil.mapIOException(e)
        } catch (e: Exception) {
            ResourceDataContainer.ErrorUnknown(e)
        }
    }

    suspend fun subscribe(uat: String, contractId: String, body: PostDematSubscriptionBody): ResourceDataContainer<Unit> {
        return try {
            val response = getApi().subscribe(uat, contractId, body)
            // The response carries Unit, so only the status check matters here; 201 is the code
            // passed as expected.
            NetworkUtil.checkSuccessCode(response, 201)
            ResourceDataContainer.Success<Unit>(Unit)
        } catch (e: HttpException) {
            NetworkUtil.mapHttpError(e)
        } catch (e: IOException) {
            NetworkUtil.mapIOException(e)
        } catch (e: Exception) {
            ResourceDataContainer.ErrorUnknown(e)
        }
    }

    suspend fun unsubscribe(uat: String, contractId: String): ResourceDataContainer<Unit> {
        return try {
            val response = getApi().unsubscribe(uat, contractId)
            // Same check as subscribe, again passing 201 as the expected code.
            NetworkUtil.checkSuccessCode(response, 201)
            ResourceDataContainer.Success<Unit>(Unit)
        } catch (e: HttpException) {
            NetworkUtil.mapHttpError(e)
        } catch (e: IOException) {
            NetworkUtil.mapIOException(e)
        } catch (e: Exception) {
            ResourceDataContainer.ErrorUnknown(e)
        }
    }
}
