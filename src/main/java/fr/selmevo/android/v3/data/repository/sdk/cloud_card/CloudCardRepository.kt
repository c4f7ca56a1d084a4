/*
 * Wraps three cloud-card SDK calls (cancel, fetch pending, validate) in cold flows that each emit
 * the single ResultBox returned by CloudCardService. The SDK call runs only when a flow is
 * collected, and again on every new collection. Validation alone has side effects: on some
 * credential errors it clears the stored SCAD preferences and locks enrollment in Realm before
 * emitting the error.
 */
package fr.selmevo.android.v3.data.repository.sdk.cloud_card

import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.emitTo
import fr.selmevo.android.v3.data.local.dao.AuthTokenDao
import fr.selmevo.android.v3.data.local.dao.CustomerDao
import fr.selmevo.android.v3.data.remote.sdk.cloud_card.CloudCardService
import fr.selmevo.android.v3.data.repository.sdk.cloud_card.dto.TransactionAuthenticationData
import fr.selmevo.android.v3.util.business.ScadUtil
import io.realm.Realm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import morpho.ccmid.api.error.exceptions.CcmidCredentialsBlockedException
import morpho.ccmid.api.error.exceptions.CcmidCredentialsLockedException
import morpho.ccmid.api.error.exceptions.CcmidInvalidCredentialsException
import morpho.ccmid.sdk.data.Transaction

object CloudCardRepository {

    fun cancelTransaction(service: CcmidTerminalService, transaction: Transaction): Flow<ResultBox<Void?>> = flow {
        val result = CloudCardService.cancelTransaction(service, transaction)

        result emitTo this
    }

    fun retrievePendingTransactions(service: CcmidTerminalService, keyringId: String, scadUrl: String): Flow<ResultBox<List<Transaction>>> = flow {
        val result = CloudCardService.retrievePendingTransactions(service, keyringId, scadUrl)

        result emitTo this
    }

    /**
     * The realm is used only on the error path, to read the auth token and lock enrollment.
     */
    fun validateTransaction(realm: Realm, service: CcmidTerminalService, transaction: Transaction, data: TransactionAuthenticationData): Flow<ResultBox<Void?>> = flow {
        val result = CloudCardService.validateTransaction(service, transaction, data)

        if (result is ResultBox.Error) {
            val exception = result.exception

            // Credentials can no longer be used: clear the stored SCAD preferences and lock the customer's enrollment
            if ((exception is CcmidInvalidCredentialsException && !ScadUtil.hasUsableAuthenticators(transaction)
                    || exception is CcmidCredentialsBlockedException || exception is CcmidCredentialsLockedException)) {
                PrefHelper.clearScadKeyringId()
                PrefHelper.clearScadUrl()
                PrefHelper.clearScadAppId()
                PrefHelper.clearScadCustomerId()
                // With no stored auth token, the preferences are still cleared but no enrollment
                // is locked.
                AuthTokenDao.getAuthToken(realm)?.let {
                    CustomerDao.lockEnrollment(realm, it.customerId)
                }
            }
        }

        // The original result, errors included, is emitted only after any cleanup, so collectors
        // see the failure after local state has changed.
        result emitTo this
    }
}
