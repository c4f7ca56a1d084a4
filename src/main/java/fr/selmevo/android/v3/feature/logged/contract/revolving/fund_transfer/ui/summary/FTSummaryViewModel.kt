/*
 * Runs the summary step of a fund transfer. It reports the simulation once when created and, on
 * request, asks the repository to validate the transfer. The outcome becomes a loading/error state
 * or a navigation target, each held in a state flow and exposed as LiveData. Because a state flow
 * keeps its last value, the screen should call clearLoading or clearNavigation once it has handled
 * a value, or the value is delivered again to new observers.
 */
package fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.summary

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner

import fr.selmevo.android.R
import fr.selmevo.android.v3.data.container.AsyncBox
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.repository.fund_transfer.FundTransferRepository
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferModality
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferSimulation
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferValidation
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.success.FTSuccessFragment
import fr.selmevo.android.v3.util.ui.EulerianUtil
import fr.selmevo.android.v3.util.ui.NavDestination

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

@Suppress("UNCHECKED_CAST")
class FTSummaryViewModel(
    private val contractId: String,
    val simulation: FundTransferSimulation,
    val modality: FundTransferModality
): AbstractViewModel() {

    /**
     * Runs once for each instance the Factory builds, before the property initializers below,
     * which it does not use.
     */
    init {
        EulerianUtil.sendSimulation(simulation)
    }

    /**
     * Keeps the loading flag and the last error together; clearLoading resets only the flag, so an
     * error stays in the state until the next copy replaces it.
     */
    private val loadingStateFlow = MutableStateFlow(LoadingState())
    val loadingLiveData = loadingStateFlow.asLiveData()

    /**
     * Null means no pending navigation; a destination stays here until clearNavigation sets it
     * back to null.
     */
    private val navigationFlow = MutableStateFlow<NavDestination?>(null)
    val navigationLiveData = navigationFlow.asLiveData()

    fun clearLoading() {
        loadingStateFlow.update { it.copy(loading = false) }
    }

    fun clearNavigation() {
        navigationFlow.update { null }
    }

    /**
     * Each call starts a new collection in viewModelScope, so two calls run two validations; both
     * are cancelled when the ViewModel is cleared.
     */
    fun validateSimulation() {

        // A BASE modality sends neither due number nor code; any other modality sends the
        // simulation's due number and its own id.
        var dueNumber: Int? = if(modality is FundTransferModality.BASE) null
            else simulation.dueNumber

        FundTransferRepository.fetchValidation(
            getRealm(),
            contractId,
            amount = simulation.utilizationAmount,
            dueNumber = dueNumber,
            code = if(modality is FundTransferModality.BASE) null
                else modality.id
        )
            .map { AsyncBox.Loading(it) }
            .onStart<AsyncBox<ResultBox<FundTransferValidation>>> { emit(AsyncBox.Loading()) }
            .onCompletion { emit(AsyncBox.Loaded) }
            .onEach {
                // For one result the sequence is Loading(null), which sets loading; then
                // Loading(result), which sets an error or a destination; then Loaded, which clears
                // loading. onCompletion also emits when the flow fails or is cancelled.
                when(it) {
                    is AsyncBox.Loading ->
                        when (val r = it.value) {
                            // A null value can only come from the onStart marker, since map wraps
                            // every repository result.
                            null ->
                                loadingStateFlow.update { s -> s.copy(loading = true) }
                            is ResultBox.Error ->
                                loadingStateFlow.update { s -> s.copy(error = r) }
                            is ResultBox.Success ->
                                navigationFlow.update { s ->
                                    NavDestination(
                                        R.id.nav_to_fund_transfer_success,
                                        FTSuccessFragment.createArguments(
                                            modality,
                                            r.data as FundTransferValidation
                                        )
                                    )
                                }
                        }
                    // Only the flag is reset here, so an error set earlier remains visible to the
                    // screen.
                    AsyncBox.Loaded ->
                        loadingStateFlow.update { s -> s.copy(loading = false) }
                }
            }
            .launchIn(viewModelScope)
    }

    data class LoadingState(
        val loading: Boolean = false,
        val error: ResultBox.Error? = null
    )

    @Suppress("UNCHECKED_CAST")
    class Factory(
        private val contractId: String,
        private val simulation: FundTransferSimulation,
        private val modality: FundTransferModality,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * The key and the SavedStateHandle are ignored; the ViewModel is built from the values
         * given to the Factory.
         */
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Accepts FTSummaryViewModel or any supertype of it; any other requested class falls
            // through to the exception.
            if (modelClass.isAssignableFrom(FTSummaryViewModel::class.java)) {
                return FTSummaryViewModel(contractId, simulation, modality) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
