/*
 * Exposes customer operations as cold flows that first look up an auth token from the given Realm,
 * then call a remote service, and emit one ResultBox. Banking results are joined with locally
 * stored contract products. Profile updates are written to the local customer record only after
 * the server accepts them.
 */
package fr.selmevo.android.v3.data.repository.customer_data

import fr.selmevo.android.data.model.realm.AuthToken
import fr.selmevo.android.data.model.realm.Customer
import fr.selmevo.android.v3.data.business.FormResources
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.emitTo
import fr.selmevo.android.v3.data.local.dao.ContractDao
import fr.selmevo.android.v3.data.local.dao.CustomerDao
import fr.selmevo.android.v3.data.remote.api.banking_domiciliation.BankingDataService
import fr.selmevo.android.v3.data.remote.api.customer_information.CustomerInformationService
import fr.selmevo.android.v3.data.remote.api.nomenclatures.NomenclaturesService
import fr.selmevo.android.v3.data.remote.api.nomenclatures.dto.NomenclaturesGetCityResponse
import fr.selmevo.android.v3.data.repository.customer_data.dto.ContractBankingData
import fr.selmevo.android.v3.feature.logged.BaseLoggedRepository

import io.realm.Realm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object CustomerDataRepository {

    private val repository: BaseLoggedRepository = BaseLoggedRepository
    /**
     * Each collection runs a fresh request, and emitTo sends that request's result to this flow's
     * collector.
     */
    fun getCities(
        search: String
    ): Flow<ResultBox<List<NomenclaturesGetCityResponse>>> = flow {
        NomenclaturesService.getCities(
            search = search
        ).emitTo(
            this@flow
        )
    }

    fun getCustomerBankingData(
        realm: Realm
    ): Flow<ResultBox<List<ContractBankingData>>> = flow {
        // Without a token, the flow emits a single Error and ends before any network call.
        val authentication = fetchAuthToken(
            realm = realm
        ) ?: run {
            emit(
                ResultBox.Error(
                    exception = Exception("Could not retrieve authentication data")
                )
            )
            return@flow
        }

        val response = BankingDataService.getCustomerBankingData(
            uat = authentication.bearerAccessToken,
            customerId = authentication.customerId
        )

        when (response) {
            is ResultBox.Error -> {
                emit(
                    response
                )
            }
            is ResultBox.Success -> {
                // Entries are dropped when their contractId is null, when no local product matches
                // it, or when fromResponse returns null. For example, three entries with one
                // unknown contract yield two items.
                val data = response.data.mapNotNull { responseBankingData ->
                    val product = responseBankingData.contractId?.let { contractId ->
                        ContractDao.getProduct(
                            realm = realm,
                            contractId = contractId
                        )
                    } ?: return@mapNotNull null

                    ContractBankingData.fromResponse(
                        product = product,
                        response = responseBankingData
                    )
                }
                // Success is emitted even if every entry was dropped, so the list can be empty.
                emit(
                    ResultBox.Success(
                        data = data
                    )
                )
            }
        }

    }

    fun updateCustomerData(
        realm: Realm,
        advancedAuthProof: String,
        form: FormResources
    ): Flow<ResultBox<Unit>> = flow {
        val authentication = fetchAuthToken(
            realm = realm
        ) ?: run {
            emit(
                ResultBox.Error(
                    exception = Exception("Could not retrieve authentication data")
                )
            )
            return@flow
        }
        // The proof is passed through unchanged, and the body comes from form.toPatchBody().
        val response = CustomerInformationService.patchCustomerInformation(
            uat = authentication.bearerAccessToken,
            advancedAuthProof = advancedAuthProof,
            customerId = authentication.customerId,
            body = form.toPatchBody()
        )
        // The local write happens only on remote success and before the emit, so a failed patch
        // leaves local data untouched.
        if (response is ResultBox.Success) {
            CustomerDao.updateCustomerForm(
                realmInstance = realm,
                customerId = authentication.customerId,
                form = form
            )
        }
        emit(
            response
        )
    }

    /**
     * Suspends while the token is found and refreshed, and returns null when no authentication is
     * available.
     */
    suspend fun fetchAuthToken(
        realm: Realm,
    ): AuthToken? {
        return repository.findAndRefreshAuthentication(
            realm = realm
        )
    }

    /**
     * Unlike fetchAuthToken, this is a plain synchronous lookup with no refresh.
     */
    fun getCustomer(
        realm: Realm
    ): Customer? {
        return repository.findCustomer(
            realm = realm
        )
    }
}
