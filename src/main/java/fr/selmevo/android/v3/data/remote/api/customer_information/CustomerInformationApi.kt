/*
 * Declares the Retrofit calls that read and partially update one customer by id, each sending the
 * caller's token as Authorization and returning the raw Response for the caller to check.
 */
package fr.selmevo.android.v3.data.remote.api.customer_information

import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIGetCustomerResponse
import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIPatchCustomerBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.Path

interface CustomerInformationApi {
    @GET("customers/{customerId}")
    suspend fun getCustomer(
        @Header("Authorization") uat: String,
        @Path("customerId") customerId: String
    ): Response<CIGetCustomerResponse>

    /**
     * Updating also requires a separate authentication proof header, and the reply carries no
     * body, so only its status matters.
     */
    @PATCH("customers/{customerId}")
    suspend fun patchCustomer(
        @Header("Authorization") uat: String,
        @Header("authentication-proof") advancedAuthProof: String,
        @Path("customerId") customerId: String,
        @Body body: CIPatchCustomerBody
    ): Response<Unit>
}
