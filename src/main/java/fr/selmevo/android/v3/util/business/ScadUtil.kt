/*
 * Checks strong-authentication state around ccmid SDK Transaction objects: whether the stored app
 * instance matches the logged customer, whether authenticators are usable, and what a
 * transaction's JSON description holds. parseContext reads descriptions with Gson. The in-app
 * update test, the list filter removeInAppUpdates and parseTransactionDescription all build on it,
 * and parseTransactionDescription returns Error for in-app update contexts.
 */
package fr.selmevo.android.v3.util.business

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import fr.selmevo.android.data.model.scad.AuthTransactionContext
import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.v3.data.business.AuthTransactionDescription
import fr.selmevo.android.v3.util.extension.ccmid
import fr.selmevo.android.v3.util.provider.PermissionProvider

import java.util.NoSuchElementException

import morpho.ccmid.sdk.data.Transaction
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor

import timber.log.Timber

object ScadUtil {

    @JvmStatic
    fun isAppInstanceValid(context: Context, loggedCustomerId: String, remoteInstanceId: String?): Boolean {
        // Every condition must hold: all three stored values present, stored ids equal to the
        // logged customer and remote instance, phone-state permission granted, and
        // checkAppInstance on the stored URL returning null.
        if (remoteInstanceId == null) return false
        val scadUrl = PrefHelper.getScadUrl()
        val scadCustomerId = PrefHelper.getScadCustomerId()
        val scadAppId = PrefHelper.getScadAppId()
        return (!scadUrl.isNullOrBlank() &&
                !scadCustomerId.isNullOrBlank() &&
                !scadAppId.isNullOrBlank() &&
                scadCustomerId == loggedCustomerId &&
                scadAppId == remoteInstanceId &&
                PermissionProvider.hasPhoneStatePermission(context) &&
                (context.ccmid.checkAppInstance(scadUrl) == null))
    }

    @JvmStatic
    fun removeInAppUpdates(transactions: List<Transaction>?): List<Transaction>? {
        // A null list stays null; transactions without a description are kept, since they are not
        // treated as in-app updates.
        return transactions?.filter {
            !isInAppUpdateTransaction(it)
        }
    }

    @JvmStatic
    fun parseTransactionDescription(operation: Transaction?): AuthTransactionDescription {
        if (operation?.description == null) {
            Timber.e(IllegalArgumentException("SCAD operation description deserialization (1): not found"))
            return AuthTransactionDescription.Error()
        }

        val transactionContext = parseContext(operation.description)

        if (isInAppUpdateContext(transactionContext)) {
            // Should not happen
            Timber.e(IllegalArgumentException("Parsed InApp transaction: Should not happen"))
            return AuthTransactionDescription.Error()
        }

        // Other
        if (transactionContext?.otherDescription != null) {
            return AuthTransactionDescription.Other(transactionContext.otherDescription)
        }

        // Payment
        if (transactionContext?.paymentDescription != null) {
            val details = transactionContext.paymentDescription.details
            val label = details.find { it.isLabel }?.text
            // Amount text that does not parse as a number gives null and the payment falls through
            // to Error; the currency comes from the same amount detail.
            val amount = details.find { it.isAmount }?.text?.toDoubleOrNull()
            val currency = details.find { it.isAmount }?.currencySymbol
            val date = details.find { it.isDate }?.text

            if (label != null && amount != null && date != null && currency != null) {
                return AuthTransactionDescription.Payment(label, amount, date, currency)
            }
        }

        Timber.e(IllegalArgumentException("SCAD operation description deserialization (2): not found"))
        return AuthTransactionDescription.Error()
    }

    fun hasUsableAuthenticators(transaction: Transaction?): Boolean {
        val authenticators = transaction?.keyring?.authenticatorFactors

        if (authenticators == null || authenticators.isEmpty()) {
            return false
        }

        // A single blocked or locked factor makes the whole keyring unusable, even if others are
        // valid; null factors match neither status.
        authenticators.forEach { authenticator ->
            if (IAuthenticatorFactor.STATUS.BLOCKED == authenticator?.status) return false
            if (IAuthenticatorFactor.STATUS.LOCKED == authenticator?.status) return false
        }

        return true
    }

    fun isFingerprintValid(transaction: Transaction, instanceId: String): Boolean {
        // A NoSuchElementException from the lookup is reported as not valid.
        try {
            // Looks up the device fingerprint factor for this instance; a missing keyring or
            // factor gives null, which is not VALID.
            val status = transaction.keyring
                ?.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.FINGER_DEVICE, instanceId)
                ?.status

            return IAuthenticatorFactor.STATUS.VALID == status
        } catch (ex: NoSuchElementException) {
            return false
        }
    }

    fun isInAppUpdateContext(context: AuthTransactionContext?): Boolean {
        // Only a pure other-description whose text starts with IN_APP_UPDATE_CUSTOMER_ counts; any
        // payment description rules it out.
        return (context != null &&
                context.otherDescription != null &&
                context.paymentDescription == null &&
                context.otherDescription.startsWith("IN_APP_UPDATE_CUSTOMER_"))
    }

    fun isInAppUpdateTransaction(transaction: Transaction): Boolean {
        val context = parseContext(transaction.description ?: return false)

        return isInAppUpdateContext(context)
    }

    fun parseContext(description: String): AuthTransactionContext? {
        return try {
            // Malformed JSON is logged and yields null, which leads to Error in
            // parseTransactionDescription and false in isInAppUpdateTransaction.
            Gson().fromJson(description, AuthTransactionContext::class.java)
        } catch (e: JsonSyntaxException) {
            Timber.e(e)
            null
        }
    }
}
