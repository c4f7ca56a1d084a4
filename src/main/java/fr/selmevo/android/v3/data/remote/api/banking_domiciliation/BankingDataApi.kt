/*
 * Retrofit description of one suspend GET that returns a list of banking data entries, with the
 * authorization header passed on each call.
 */
package fr.selmevo.android.v3.data.remote.api.banking_domiciliation

import fr.selmevo.android.v3.data.remote.api.banking_domiciliation.dto.GetBankingDataResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface BankingDataApi {

    /**
     * Type defaults to EXTERNAL, so callers that omit it, like BankingDataService, always send
     * type=EXTERNAL.
     */
    @GET("customers/{customerId}/contracts/bankingfInformations")
    suspend fun getCustomerBankingData(
        @Header("Authorization") uat: String,
        @Path("customerId") customerId: String,
        @Query("type")type: String = "EXTERNAL"
    ): Response<List<GetBankingDataResponse>>
}
