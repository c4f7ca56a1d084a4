/*
 * Runs a two-step transaction authentication against a remote service: one call starts a
 * transaction, the other finalizes it with the identifiers the first returned. Both first read a
 * stored auth token from the given Realm. Each returns a cold flow that does nothing until
 * collected and emits the mapped service result.
 */
package fr.selmevo.android.v3.data.repository.advanced_auth

import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.emitTo
import fr.selmevo.android.v3.data.container.ensureNotNull
import fr.selmevo.android.v3.data.container.mapSuccess
import fr.selmevo.android.v3.data.remote.api.advanced_auth.AdvancedAuthService
import fr.selmevo.android.v3.data.repository.advanced_auth.dto.AAFinalizeData
import fr.selmevo.android.v3.data.repository.advanced_auth.dto.AATransactionData
import fr.selmevo.android.v3.data.repository.customer_data.CustomerDataRepository
import fr.selmevo.android.v3.feature.logged.BaseLoggedRepository
import io.realm.Realm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object AdvancedAuthRepository {
    private val baseLoggedRepository = BaseLoggedRepository

    fun triggerTransactionAuthentication(realm: Realm, feature: String, description: String): Flow<ResultBox<AATransactionData>> = flow {
        val token = CustomerDataRepository.fetchAuthToken(realm)
        // Without a stored token there are no credentials for the request, so the flow emits one
        // error and ends without calling the service.
        if (token == null) {
            emit(ResultBox.Error(Exception("Could not retrieve authentication data")))
            return@flow
        }

        val service = AdvancedAuthService
        val bearerAccessToken = token.bearerAccessToken
        val customerId = token.customerId

        val response =
            service.postTransactionAuthentication(bearerAccessToken, customerId, feature, description)

        // The feature and description are passed to the mapping alongside the response. A failed
        // mapping becomes an IllegalArgumentException error.
        response.mapSuccess {
            AATransactionData.fromResponse(it, feature, description)
        }.ensureNotNull {
            IllegalArgumentException("Mapping Invalid")
        }.emitTo(this)
    }

    fun finalizeTransactionAuthentication(realm: Realm, transaction: AATransactionData): Flow<ResultBox<AAFinalizeData>> = flow {
        val token = CustomerDataRepository.fetchAuthToken(realm)
        if (token == null) {
            emit(ResultBox.Error(Exception("Could not retrieve authentication data")))
            return@flow
        }

        val service = AdvancedAuthService
        val bearerAccessToken = token.bearerAccessToken
        val customerId = token.customerId

        // The transaction, session, method and factor identifiers come from the AATransactionData
        // produced by triggerTransactionAuthentication, so this call must follow that one.
        val response = service.postTransactionFinalize(
            bearerAccessToken,
            customerId,
            transaction.transactionId,
            transaction.sessionId,
            transaction.methodId,
            transaction.factorId
        )

        // Unlike the trigger step, no null check follows this mapping.
        response.mapSuccess { AAFinalizeData.fromResponse(it) }.emitTo(this)
    }
}
