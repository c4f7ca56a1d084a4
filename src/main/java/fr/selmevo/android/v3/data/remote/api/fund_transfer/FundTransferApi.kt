/*
 * Retrofit declaration of three POST calls on one contract's fund transfer: mandatory legal texts,
 * a simulation, and a validation. Each call sends the uat value as the Authorization header, puts
 * contractId into the path and sends a JSON body. Each returns the raw Response, so the caller
 * must check the status itself.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer

import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTLegalsBody
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTLegalsResponse
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTSimulateBody
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTSimulateResponse
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTValidateBody
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTValidateResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface FundTransferApi {

    /**
     * The path is relative to the base URL that FundTransferService gives Retrofit. The uat value
     * is sent exactly as given, with no prefix added.
     */
    @POST("contracts/{contractId}/MandatoryLegalSimulations")
    suspend fun fetchMandatoryLegals(
        @Header("Authorization") uat: String,
        @Path("contractId") contractId: String,
        @Body body: PostFTLegalsBody
    ): Response<PostFTLegalsResponse>

    /**
     * The simulation and validation paths are nested under fundTransfer, while the legals path is
     * not.
     */
    @POST("contracts/{contractId}/fundTransfer/simulate")
    suspend fun simulateFundTransfer(
        @Header("Authorization") uat: String,
        @Path("contractId") contractId: String,
        @Body body: PostFTSimulateBody
    ): Response<PostFTSimulateResponse>

    @POST("contracts/{contractId}/fundTransfer/validate")
    suspend fun validateFundTransfer(
        @Header("Authorization") uat: String,
        @Path("contractId") contractId: String,
        @Body body: PostFTValidateBody
    ): Response<PostFTValidateResponse>

}
