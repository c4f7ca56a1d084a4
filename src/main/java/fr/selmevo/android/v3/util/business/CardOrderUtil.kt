/*
 * Decides whether the card-order popup shows for a contract, keeping already shown contract ids in
 * one comma-separated preference string.
 */
package fr.selmevo.android.v3.util.business

import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.v3.util.provider.firebase.frc.RemoteConfigProvider

object CardOrderUtil {

    @JvmStatic
    fun shouldDisplayPopup(contractId: String): Boolean {
        if (RemoteConfigProvider.isCardOrderEnabled()) {
            PrefHelper.getCopKey().split(",").forEach {
                if (contractId == it) return false
            }
            return true
        }
        return false
    }

    @JvmStatic
    fun saveDisplayedContractId(contractId: String) {
        // Prepends the id, so shouldDisplayPopup returns false for this contract from then on.
        PrefHelper.setCopKey("$contractId,${PrefHelper.getCopKey()}")
    }
}
