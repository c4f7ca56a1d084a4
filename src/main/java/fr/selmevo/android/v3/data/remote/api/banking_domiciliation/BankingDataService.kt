/*
 * Offers one suspend entry point for reading a customer's banking data. The Retrofit client is
 * built on first use and cached in a volatile field, with a check again under a lock so concurrent
 * first calls build it only once.
 */
package fr.selmevo.android.v3.data.remote.api.banking_domiciliation

import fr.selmevo.android.network.Endpoints
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.remote.NetworkUtil
import fr.selmevo.android.v3.data.remote.api.ApiUtil
import fr.selmevo.android.v3.data.remote.api.banking_domiciliation.dto.GetBankingDataResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BankingDataService {

    /**
     * Not used directly: Endpoints.url receives it, and its result becomes the base URL.
     */
    private const val BASE_URL = "https://api.lender.example/bankingDomiciliation/v1/"

    @Volatile
    private var api: BankingDataApi? = null

    private fun getApi(): BankingDataApi =
        api ?: synchronized(this) {
            // Second null check inside the lock: a thread that waited here reuses the instance
            // stored by the first thread instead of building another.
            api ?: Retrofit.Builder()
                .baseUrl(Endpoints.url(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(ApiUtil.getGson()))
                .client(ApiUtil.createHeadersClient())
                .build()
                .create(BankingDataApi::class.java)
                .also { api = it }
        }

    suspend fun getCustomerBankingData(
        uat: String,
        customerId: String
    ): ResultBox<List<GetBankingDataResponse>> {
        // tryFetch wraps the call into a ResultBox. The list is the body of a 200 response, so
        // requireSuccessBody both checks the status and returns it.
        return NetworkUtil.tryFetch {
            NetworkUtil.requireSuccessBody(
                getApi()
                    .getCustomerBankingData(uat, customerId)
            )
        }
    }
}
