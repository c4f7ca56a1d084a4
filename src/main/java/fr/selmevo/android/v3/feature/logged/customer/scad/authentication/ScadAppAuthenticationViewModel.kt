/*
 * Holds the flow's launch extras and a one-shot biometry result. The capture dialog shares this
 * view model at activity scope and stores the result, and a consumer later takes it.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication

import androidx.lifecycle.SavedStateHandle
import fr.selmevo.android.v3.data.repository.sdk.cloud_card.dto.TransactionAuthenticationData
import fr.selmevo.android.v3.feature.logged.AbstractLoggedViewModel
import java.security.Signature
import morpho.ccmid.sdk.data.TransactionType

class ScadAppAuthenticationViewModel constructor(
    stateHandle: SavedStateHandle,
) : AbstractLoggedViewModel(stateHandle) {

    // Extras

    val caller = requireExtra<InAppScadCaller>("1_e_var")
    val scadUrl = requireExtra<String>("2_e_var ")
    val instanceId = requireExtra<String>("3_e_var")
    val keyringId = requireExtra<String>("4_e_var")
    val transactionType = requireExtra<TransactionType>("5_e_var")

    // State

    private var biometry: TransactionAuthenticationData.BIOMETRY? = null
    /**
     * Returns the stored result and clears it, so a second call returns null until setBiometry
     * runs again.
     */
    fun takeBiometry(): TransactionAuthenticationData.BIOMETRY? =
        biometry.also {
            biometry = null
        }

    /**
     * A null signature stores BIOMETRY(false, null), and any other signature stores BIOMETRY(true,
     * signature).
     */
    fun setBiometry(result: Signature?) {
        biometry = TransactionAuthenticationData.BIOMETRY(
            result != null,
            result
        )
    }

}
