/*
 * Wraps FundTransferApi so that each of its three calls returns a ResultBox. The Retrofit client
 * is built lazily on first use, with the shared Gson and headers client from ApiUtil, and is then
 * reused by every call. Each fetch passes the Retrofit Response to requireSuccessBody inside
 * tryFetch, and the ResultBox that tryFetch produces is returned.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer

import fr.selmevo.android.network.Endpoints
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.remote.NetworkUtil
import fr.selmevo.android.v3.data.remote.api.ApiUtil
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTLegalsBody
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTLegalsResponse
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTSimulateBody
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTSimulateResponse
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTValidateBody
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTValidateResponse

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object FundTransferService {
    /**
     * Volatile so that a thread reading api outside the lock sees the fully built instance once it
     * has been assigned.
     */
    @Volatile
    private var api: FundTransferApi? = null

    private fun getApi(): FundTransferApi {
        // The first null check skips the lock once api is set. The second check, inside the lock,
        // stops two threads that both saw null from each building a client.
        return api ?: synchronized(this) {
            api ?: Retrofit.Builder()
                .baseUrl(Endpoints.url("https://api.consumer-credit.example/fundTransfer/v1/"))
                .addConverterFactory(GsonConverterFactory.create(ApiUtil.getGson()))
                .client(ApiUtil.createHeadersClient())
                .build()
                .create(FundTransferApi::class.java).also { api = it }
        }
    }

    suspend fun fetchFTLegals(
        uat: String, contractId: String, body: PostFTLegalsBody
    ): ResultBox<PostFTLegalsResponse> {
        // requireSuccessBody runs inside tryFetch so that a bad status and a network exception both
        // end up as a ResultBox rather than escaping to the caller.
        return NetworkUtil.tryFetch {
            NetworkUtil.requireSuccessBody(getApi().fetchMandatoryLegals(uat, contractId, body))
        }
    }

    suspend fun fetchSimulation(
        uat: String, contractId: String, body: PostFTSimulateBody
    ): ResultBox<PostFTSimulateResponse> {
        return NetworkUtil.tryFetch {
            // getApi is called inside the block, so building the client on first use also happens
            // within tryFetch.
            NetworkUtil.requireSuccessBody(getApi().simulateFundTransfer(uat, contractId, body))
        }
    }

    suspend fun fetchValidation(
        uat: String, contractId: String, body: PostFTValidateBody
    ): ResultBox<PostFTValidateResponse> {
        return NetworkUtil.tryFetch {
            // Same pattern as fetchFTLegals, with the validation body and response types.
            NetworkUtil.requireSuccessBody(getApi().validateFundTransfer(uat, contractId, body))
        }
    }
}
