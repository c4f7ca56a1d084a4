/*
 * Tracks which purchases were already displayed in a preference string of comma-separated
 * timestamp_id entries, and classifies contracts and operations by their fields.
 */
package fr.selmevo.android.v3.util.business

import fr.selmevo.android.data.model.realm.ContractOperation
import fr.selmevo.android.data.model.realm.RevolvingContract
import fr.selmevo.android.helper.PrefHelper

object PurchaseArbitrationUtil {
    @JvmStatic
    fun saveDisplayedPurchase(purchaseId: String) {
        // Each entry is time_id; the timestamp lets removeExpiredPurchases age entries out later.
        PrefHelper.setPurchaseId("${PrefHelper.getPurchaseId()},${System.currentTimeMillis()}_$purchaseId")
    }

    @JvmStatic
    fun isPurchaseNotDisplayed(purchaseId: String): Boolean {
        val purchases = PrefHelper.getPurchaseId()

        // Only the text after the last underscore, the id part, is compared with purchaseId.
        purchases.split(",").forEach { item ->
            if (purchaseId == item.split("_").last()) return false
        }

        return true
    }

    @JvmStatic
    fun removeExpiredPurchases(purchases: String): String {
        return purchases.split(",")
            .map {
                // Entries without a numeric prefix fall back to 0 and so are always dropped as
                // expired.
                val date = it.split("_").firstOrNull()?.toLongOrNull() ?: 0L
                // Entries are kept for one average month (in milliseconds)
                if (date + 2629743000L >= System.currentTimeMillis()) {
                    it
                } else {
                    null
                }
            }
            .filterNotNull()
            .joinToString(",")
    }

    @JvmStatic
    fun hasLastStatement(contract: RevolvingContract?): Boolean {
        // False for a null contract, a null or blank storage id, or a missing statement date.
        return (contract != null && !contract.lastStatementStorageId.isNullOrBlank() && contract.lastStatementDate != null)
    }

    @JvmStatic
    fun isOnusPurchase(operation: ContractOperation?): Boolean {
        return "ONUS" == operation?.purchaseType
    }

    @JvmStatic
    fun isWithdrawal(operation: ContractOperation?): Boolean {
        return "WITHDRAWAL" == operation?.transactionType
    }
}
