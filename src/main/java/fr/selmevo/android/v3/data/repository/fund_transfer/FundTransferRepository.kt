/*
 * Exposes fund transfer operations as cold flows, so nothing runs until a flow is collected. Each
 * flow first obtains a refreshed authentication token from the Realm; apart from modalities, it
 * also loads the revolving contract. It then calls a remote service and emits ResultBox values.
 * Simulation and validation results are mapped together with the contract, and a successful
 * validation also lowers the stored contract's available capital. setupSimulationData emits twice:
 * the contract first, then the legals response.
 */
package fr.selmevo.android.v3.data.repository.fund_transfer

import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.ResultBox.Error
import fr.selmevo.android.v3.data.container.ResultBox.Success
import fr.selmevo.android.v3.data.container.ensureNotNull
import fr.selmevo.android.v3.data.container.mapSuccess
import fr.selmevo.android.v3.data.container.onSuccessBlock
import fr.selmevo.android.v3.data.local.dao.ContractDao
import fr.selmevo.android.v3.data.remote.api.fund_transfer.FundTransferService
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTLegalsBody
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTSimulateBody
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTValidateBody
import fr.selmevo.android.v3.data.remote.api.marketing_campaign_pricing.MarketingCampaignPricingService
import fr.selmevo.android.v3.data.remote.api.marketing_campaign_pricing.PostMCPComposeBody
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferModality
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferModality.BASE
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferSimulation
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferValidation
import fr.selmevo.android.v3.feature.logged.BaseLoggedRepository
import io.realm.Realm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object FundTransferRepository {
    private val loggedRepository = BaseLoggedRepository

    /**
     * A failed pricing call is not propagated. It emits Success with only BASE, so an Error from
     * this flow comes only from missing authentication.
     */
    fun fetchModalities(realm: Realm, contractId: String): Flow<ResultBox<List<FundTransferModality>>> = flow {
        // return@flow ends the flow right after the error, so no service call is made without a
        // token.
        val token = getAuthToken(realm) ?: run {
            emit(Error(Exception("Could not retrieve authentication data")))
            return@flow
        }

        val request = MarketingCampaignPricingService.fetchModalities(
            token.bearerAccessToken,
            token.customerId,
            contractId,
            PostMCPComposeBody(),
        )

        when (request) {
            is Error -> emit(Success(listOf(BASE())))
            is Success -> {
                val ret = arrayListOf<FundTransferModality>()
                // Modalities whose conversion throws are dropped one by one, and a null list
                // counts as empty. For example, three modalities with one unparseable give [m1,
                // m2, BASE].
                ret.addAll(request.data.modalities?.mapNotNull { runCatching { FundTransferModality.fromResponse(it) }.getOrNull() } ?: listOf())
                // BASE is appended after every parsed modality, so the list is never empty.
                ret.add(BASE())
                emit(Success(ret))
            }
        }
    }

    fun fetchSimulation(
        realm: Realm,
        contractId: String,
        amount: Int,
        dueNumber: Int?,
        code: String?,
    ): Flow<ResultBox<FundTransferSimulation>> = flow {
        val token = getAuthToken(realm) ?: run {
            emit(Error(Exception("Could not retrieve authentication data")))
            return@flow
        }

        // A missing contract stops the flow before the network call, since the contract is needed
        // to build the result.
        val contract = ContractDao.getRevolvingContract(realm, contractId) ?: run {
            emit(Error(Exception("Could not retrieve contract data")))
            return@flow
        }

        val request = FundTransferService.fetchSimulation(
            token.bearerAccessToken,
            contractId,
            PostFTSimulateBody(
                amount,
                dueNumber,
                code,
            ),
        )

        // Errors from the request pass through unmapped. Only a Success is converted using both
        // the response and the contract.
        val mapped = request.mapSuccess { FundTransferSimulation.create(it, contract) }
        // ensureNotNull turns a null mapped value into an Error carrying this exception, so
        // collectors never receive a Success without data.
        val result = mapped.ensureNotNull { IllegalArgumentException("Error when mapping data") }

        emit(result)
    }

    fun fetchValidation(
        realm: Realm,
        contractId: String,
        amount: Double,
        dueNumber: Int?,
        code: String?,
    ): Flow<ResultBox<FundTransferValidation>> = flow {
        val token = getAuthToken(realm) ?: run {
            emit(Error(Exception("Could not retrieve authentication data")))
            return@flow
        }

        val contract = ContractDao.getRevolvingContract(realm, contractId) ?: run {
            emit(Error(Exception("Could not retrieve contract data")))
            return@flow
        }

        val request = FundTransferService.fetchValidation(
            token.bearerAccessToken,
            contractId,
            PostFTValidateBody(
                amount,
                dueNumber,
                code,
            ),
        )

        // Mapping data
        val mapped = request.mapSuccess { FundTransferValidation.create(it, contract) }
        val result = mapped.ensureNotNull { IllegalArgumentException("Error when mapping data") }

        // Update contract
        result.onSuccessBlock {
            // Runs only for a Success result. The updated contract is written back so later reads
            // see the reduced capital; for example, 1500.0 available and an amount of 200.0 leave
            // 1300.0.
            contract.apply {
                availableCapitalAmount -= amount
            }
            ContractDao.saveRevolvingContract(realm, contract)
        }

        // Emit
        emit(result)
    }

    fun setupSimulationData(realm: Realm, contractId: String): Flow<ResultBox<Any>> = flow {
        val token = getAuthToken(realm) ?: run {
            emit(Error(Exception("Could not retrieve authentication data")))
            return@flow
        }

        val contract = ContractDao.getRevolvingContract(realm, contractId) ?: run {
            emit(Error(Exception("Could not retrieve contract data")))
            return@flow
        }

        // Collectors receive the contract before the legals request starts. The second emission
        // may be an Error, which is why the flow is typed ResultBox<Any>.
        emit(Success(contract))

        val request = FundTransferService.fetchFTLegals(
            token.bearerAccessToken,
            contractId,
            PostFTLegalsBody(),
        )

        emit(request)
    }

    /**
     * A null result here makes each flow emit the authentication Error and stop.
     */
    suspend fun getAuthToken(realm: Realm) = loggedRepository.findAndRefreshAuthentication(realm)
}
