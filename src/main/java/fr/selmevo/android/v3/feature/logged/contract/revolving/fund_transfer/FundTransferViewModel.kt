/*
 * Holds the contract id that FundTransferActivity received, read once from the saved state when
 * the view model is built.
 */
package fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer

import androidx.lifecycle.SavedStateHandle
import fr.selmevo.android.v3.feature.logged.AbstractLoggedViewModel

class FundTransferViewModel(
    private val savedStateHandle: SavedStateHandle
) : AbstractLoggedViewModel(savedStateHandle) {

    companion object {
        const val VAR_CONTRACT_ID = "extra_var_1"
    }

    var contractId: String =
        checkNotNull(savedStateHandle.get<String>(VAR_CONTRACT_ID), lazyMessage = { "Value contractId required in activity extras." })
        private set

}
