/*
 * Wraps the app's login, password-reset and session-wipe calls as cold flows that emit results
 * from LegacyService and the other remote services. A successful login, either direct or after a
 * reset update, passes through handleAuthentication. That method fetches the customer, contracts
 * and enrollment with the new tokens, stores them in Realm and preferences, and sets
 * AppSingleton.ready. On that route, each failure sets ready to false and emits a re-typed error.
 * appInitialization revokes any stored refresh token and erases all Realm data and cached PDFs,
 * while the other flows emit one service result as is or mapped.
 */
package fr.selmevo.android.v3.data.repository.launch

import android.content.Context

import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.application.AppSingleton
import fr.selmevo.android.data.model.realm.AuthToken
import fr.selmevo.android.data.model.realm.Customer
import fr.selmevo.android.data.model.realm.EnrollmentData
import fr.selmevo.android.data.model.ws.request.LaunchOptionsInputs
import fr.selmevo.android.data.model.ws.response.ContractList
import fr.selmevo.android.helper.InternalStorageHelper
import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.v3.data.business.OtpChannel
import fr.selmevo.android.v3.data.container.ResourceDataContainer
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.mapSuccess
import fr.selmevo.android.v3.data.local.dao.AuthTokenDao
import fr.selmevo.android.v3.data.local.dao.ContractDao
import fr.selmevo.android.v3.data.local.dao.CustomerDao
import fr.selmevo.android.v3.data.remote.api.advanced_auth.AdvancedAuthService
import fr.selmevo.android.v3.data.remote.api.customer_information.CustomerInformationService
import fr.selmevo.android.v3.data.remote.legacy.LegacyService
import fr.selmevo.android.v3.data.remote.legacy.PostAuthenticationResetChallengeResponse
import fr.selmevo.android.v3.data.remote.legacy.PostAuthenticationResetResponse
import fr.selmevo.android.v3.data.remote.legacy.PostAuthenticationResetTriggerResponse
import fr.selmevo.android.v3.data.remote.legacy.PostAuthenticationResponse
import fr.selmevo.android.v3.data.remote.legacy.PostAuthenticationRevokeBody
import fr.selmevo.android.v3.data.repository.customer_data.CustomerDataRepository
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationStatus
import fr.selmevo.android.v3.data.repository.launch.dto.ResetRequestData
import fr.selmevo.android.v3.data.repository.launch.dto.VerificationForm

import io.realm.Realm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

object ReworkedLaunchRepository {
    /**
     * Emits exactly one ResultBox into the caller's collector and stops at the first failing step:
     * customer fetch, then customer parsing, then contracts. Nothing is persisted until all three
     * succeed, so a failed attempt leaves earlier Realm data in place.
     */
    private suspend fun handleAuthentication(
        realm: Realm,
        flow: FlowCollector<ResultBox<Boolean>>,
        identification: IdentificationForm,
        response: PostAuthenticationResponse
    ) {
        val tokenBag = AuthToken(response)
        // The customer call uses the bearer access token, whereas the contracts call below needs
        // the bearer id token together with the raw access token.
        val customerResponse = CustomerInformationService.getCustomer(
            tokenBag.bearerAccessToken,
            tokenBag.customerId
        )
        if (customerResponse !is ResultBox.Success) {
            AppSingleton.ready = false
            // mapSuccess re-types the failed result so it fits the Boolean flow without losing its
            // error content.
            flow.emit(customerResponse.mapSuccess { false })
            return
        }
        val customer = Customer.from(customerResponse.data)
        // Customer.from can yield null even when the HTTP call succeeded, and this is treated as a
        // login failure.
        if (customer == null) {
            AppSingleton.ready = false
            flow.emit(ResultBox.Error(IllegalArgumentException("Missing data received from customer")))
            return
        }
        val contractsResponse = LegacyService.getContracts(
            tokenBag.bearerIdToken,
            tokenBag.accessToken,
            tokenBag.customerId,
            LaunchOptionsInputs(PrefHelper.getFdlKeyPurchase())
        )
        if (contractsResponse !is ResultBox.Success) {
            AppSingleton.ready = false
            flow.emit(contractsResponse.mapSuccess { false })
            return
        }
        val enrollmentResponse = AdvancedAuthService.getEnrollment(
            tokenBag.bearerAccessToken,
            tokenBag.customerId
        )
        // Enrollment is optional: any non-success result falls back to an empty EnrollmentData
        // instead of aborting the login.
        customer.enrollmentData = if (enrollmentResponse is ResourceDataContainer.Success) {
            enrollmentResponse.data
        } else {
            EnrollmentData()
        }
        // Data is persisted before ready is set and Success(true) is emitted, so a collector
        // reacting to true finds the session already stored.
        saveAuthenticationData(realm, tokenBag, customer, contractsResponse.data)
        EulerianHelper.setCustomerCode(tokenBag.customerId)
        PrefHelper.saveSession(identification, customer.customerId, customer.fullName, customer.civility)
        PrefHelper.setRevolvingContract(contractsResponse.data.isHasRevolvingContract)
        AppSingleton.ready = true
        flow.emit(ResultBox.Success(true))
    }

    private fun saveAuthenticationData(
        realm: Realm,
        tokenBag: AuthToken,
        customer: Customer,
        contracts: ContractList
    ) {
        AuthTokenDao.saveAuthToken(realm, tokenBag)
        // Customer and contracts are stored only when both are present
        val values = arrayOf<Any?>(customer, contracts)
        if (values.all { it != null }) {
            // filterNotNull keeps the array order, so the first element is the customer and the
            // second the contracts, which is what the casts below rely on.
            val (savedCustomer, savedContracts) = values.filterNotNull()
            CustomerDao.updateCustomer(realm, savedCustomer as Customer)
            ContractDao.updateContracts(realm, tokenBag.customerId, savedContracts as ContractList)
        }
    }

    /**
     * Nothing runs until the flow is collected, and the flow always emits true. The revoke result
     * is ignored, so local cleanup happens even if revocation fails.
     */
    fun appInitialization(context: Context, realm: Realm): Flow<Boolean> = flow {
        PrefHelper.resetPurchaseArbitration()
        // The stored token has to be read before the deleteAll below, because that transaction
        // also removes it.
        AuthTokenDao.getAuthToken(realm)?.refreshToken?.let { refreshToken ->
            LegacyService.revokeAuthentication(
                PostAuthenticationRevokeBody(
                    refreshToken = refreshToken
                )
            )
        }
        // Removes every Realm object, including tokens, customer and contracts, so any later
        // authenticated call must log in again.
        realm.executeTransaction { it.deleteAll() }
        InternalStorageHelper.clearPdfFiles(context)
        AppSingleton.ready = false
        emit(true)
    }

    /**
     * Passes the OTP together with the request id and signature from the CHALLENGE variant, and
     * emits the service result unchanged.
     */
    fun authenticationResetChallenge(
        requestData: ResetRequestData.CHALLENGE,
        otp: String
    ): Flow<ResultBox<PostAuthenticationResetChallengeResponse>> = flow {
        emit(
            LegacyService.resetChallenge(
                requestId = requestData.requestId,
                signature = requestData.signature,
                otp = otp
            )
        )
    }

    /**
     * Asks the service to send an OTP over the chosen channel and emits the response as is.
     */
    fun authenticationResetTrigger(
        requestData: ResetRequestData.TRIGGER,
        channel: OtpChannel
    ): Flow<ResultBox<PostAuthenticationResetTriggerResponse>> =
        flow {
            emit(
                LegacyService.resetTrigger(
                    requestId = requestData.requestId,
                    signature = requestData.signature,
                    channel = channel
                )
            )
        }

    /**
     * When the password update succeeds, the user is logged straight in with the returned
     * authentication response and the identification stored in requestData.
     */
    fun authenticationResetUpdate(
        realm: Realm,
        requestData: ResetRequestData.UPDATE,
        password: String
    ): Flow<ResultBox<Boolean>> = flow {
        val response = LegacyService.resetUpdate(
            idToken = requestData.idToken,
            customerId = requestData.customerId,
            password = password
        )
        (response as? ResultBox.Success)?.let {
            // Passing this collector makes handleAuthentication emit directly into this flow, so
            // the result appears exactly once.
            handleAuthentication(realm, this, requestData.identification, it.data)
        } ?: run {
            AppSingleton.ready = false
            emit(response.mapSuccess { false })
        }
    }

    /**
     * A single pass-through emission of the verification response.
     */
    fun authenticationResetVerification(form: VerificationForm): Flow<ResultBox<PostAuthenticationResetResponse>> =
        flow {
            emit(LegacyService.resetVerification(form))
        }

    fun authentication(realm: Realm, identification: IdentificationForm, password: String): Flow<ResultBox<Boolean>> =
        flow {
            val response = LegacyService.authentication(identification, password)
            (response as? ResultBox.Success)?.let {
                handleAuthentication(realm, this, identification, it.data)
            } ?: run {
                AppSingleton.ready = false
                emit(response.mapSuccess { false })
            }
        }

    fun authenticationUpdate(
        realm: Realm,
        previousPassword: String,
        updatedPassword: String
    ): Flow<ResultBox<Unit>> = flow {
        // If no token is stored, an error is emitted and the flow ends without calling the
        // service.
        val tokenModel = CustomerDataRepository.fetchAuthToken(realm) ?: return@flow emit(
            ResultBox.Error(Exception("Could not retrieve authentication data"))
        )
        emit(
            LegacyService.authenticationUpdate(
                idToken = tokenModel.bearerIdToken,
                uat = tokenModel.accessToken,
                customerId = tokenModel.customerId,
                previousPassword = previousPassword,
                updatedPassword = updatedPassword
            )
        )
    }

    fun authenticationVerification(realm: Realm, password: String): Flow<ResultBox<Unit>> = flow {
        // The same missing-token rule as authenticationUpdate applies: a null token yields an
        // error and no network call.
        val customerData: AuthToken? = CustomerDataRepository.fetchAuthToken(realm)
        if (customerData == null) {
            emit(ResultBox.Error(Exception("Could not retrieve authentication data")))
            return@flow
        }
        emit(
            LegacyService.authenticationVerification(
                idToken = customerData.bearerIdToken,
                uat = customerData.accessToken,
                customerId = customerData.customerId,
                password = password
            )
        )
    }

    /**
     * A null status becomes an empty string before fromCode, so the mapping always receives a
     * non-null code.
     */
    fun identification(identification: IdentificationForm): Flow<ResultBox<IdentificationStatus>> = flow {
        emit(
            LegacyService.identification(
                form = identification
            ).mapSuccess { IdentificationStatus.fromCode(it.status.orEmpty()) }
        )
    }
}
