/*
 * Retrofit declaration of the city lookup, a GET on cities relative to the base URL; a null search
 * drops the q parameter from the URL.
 */
package fr.selmevo.android.v3.data.remote.api.nomenclatures

import fr.selmevo.android.v3.data.remote.api.nomenclatures.dto.NomenclaturesGetCityResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface NomenclaturesApi {
    @GET("cities")
    suspend fun getCities(@Query("q") search: String?): Response<List<NomenclaturesGetCityResponse>>
}
