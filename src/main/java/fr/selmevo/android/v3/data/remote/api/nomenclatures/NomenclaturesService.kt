/*
 * Builds one Retrofit client for the nomenclatures base URL on first use and exposes a city search
 * that hands back a ResultBox.
 */
package fr.selmevo.android.v3.data.remote.api.nomenclatures

import fr.selmevo.android.network.Endpoints
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.remote.NetworkUtil
import fr.selmevo.android.v3.data.remote.api.ApiUtil
import fr.selmevo.android.v3.data.remote.api.nomenclatures.dto.NomenclaturesGetCityResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NomenclaturesService {

    @Volatile
    private var API: NomenclaturesApi? = null

    /**
     * Double-checked locking: the volatile API is read without a lock, and only callers that find
     * it null synchronize and recheck, so a single instance is stored.
     */
    private val api: NomenclaturesApi
        get() = API ?: synchronized(this) {
            API ?: Retrofit.Builder()
                .baseUrl(Endpoints.url("https://api-ref.lender.example/nomenclatures/v1/"))
                .addConverterFactory(GsonConverterFactory.create(ApiUtil.getGson()))
                .client(ApiUtil.createClient())
                .build()
                .create(NomenclaturesApi::class.java)
                .also { API = it }
        }


    /**
     * The raw Response goes through NetworkUtil.requireSuccessBody inside NetworkUtil.tryFetch,
     * whose ResultBox is returned to the caller.
     */
    suspend fun getCities(search: String?): ResultBox<List<NomenclaturesGetCityResponse>> =
        NetworkUtil.tryFetch { NetworkUtil.requireSuccessBody(api.getCities(search)) }
}
