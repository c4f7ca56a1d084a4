/*
 * Exposes the customer information endpoints as suspend functions: a lazily built Retrofit client
 * sends each request, and every call runs inside NetworkUtil.tryFetch, with reads requiring a
 * success body and updates checking only the success code.
 */
package fr.selmevo.android.v3.data.remote.api.customer_information

import fr.selmevo.android.network.Endpoints
import fr.selmevo.android.v3.data.remote.NetworkUtil
import fr.selmevo.android.v3.data.remote.api.ApiUtil
import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIPatchCustomerBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object CustomerInformationService {
    /**
     * Built once on first use and reused by every later call; the Gson instance and headers client
     * both come from ApiUtil.
     */
    private val api: CustomerInformationApi by lazy {
        Retrofit.Builder().baseUrl(Endpoints.url("https://api.lender.example/CustomerInformation/v1/"))
            .addConverterFactory(GsonConverterFactory.create(ApiUtil.getGson()))
            .client(ApiUtil.createHeadersClient())
            .build().create(CustomerInformationApi::class.java)
    }

    suspend fun getCustomer(uat: String, customerId: String) =
        NetworkUtil.tryFetch {
            api.getCustomer(uat, customerId)
                .run(NetworkUtil::requireSuccessBody)
        }

    suspend fun patchCustomerInformation(
        uat: String, advancedAuthProof: String,
        customerId: String, body: CIPatchCustomerBody
    ) =
        NetworkUtil.tryFetch {
            // The update response has no body, so the status code is checked instead of requiring
            // a body.
            api.patchCustomer(uat, advancedAuthProof, customerId, body)
                .run(NetworkUtil::checkSuccessCode)
        }
}
