/*
 * Holds the validated transfer and its modality for the success screen, and sends a confirmation
 * event through EulerianUtil when it is created. The nested Factory captures the values the
 * fragment read from its arguments and passes them to the constructor, ignoring the
 * SavedStateHandle it receives.
 */
package fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.success

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferModality
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferValidation
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import fr.selmevo.android.v3.util.ui.EulerianUtil

class FTSuccessViewModel(
    private val contractId: String,
    val validation: FundTransferValidation,
    val modality: FundTransferModality,
) : AbstractViewModel() {

    class Factory(
        private val contractId: String,
        private val validation: FundTransferValidation,
        private val modality: FundTransferModality,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        /**
         * Builds only FTSuccessViewModel, or a class it can be assigned to, and throws for
         * anything else, so the unchecked cast only runs for a matching class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return when {
                modelClass.isAssignableFrom(FTSuccessViewModel::class.java) ->
                    FTSuccessViewModel(
                        contractId,
                        validation,
                        modality
                    ) as T
                else -> throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    /**
     * Runs once per view model instance, so recreating the fragment's view, as on rotation, does
     * not resend the event, but a newly built instance sends it again.
     */
    init {
        // Send the Eulerian confirmation event
        EulerianUtil.sendConfirmation(validation)
    }

}
