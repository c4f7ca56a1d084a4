/*
 * Runs a fund-transfer simulation screen for one revolving contract. On creation it loads the
 * contract and legal data. The user then sets an amount by text or slider, picks a modality and,
 * for SPECIAL, a due number. A successful simulation request produces a navigation destination to
 * the summary. Each piece of screen state is a MutableStateFlow exposed as LiveData. Every
 * repository flow is wrapped the same way: Loading() with no value at start, Loading(result) for
 * each emission, and Loaded on completion. These drive the shared loader state. Modalities are
 * fetched lazily by the first simulate() call.
 */
package fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.simulation

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.data.model.realm.RevolvingContract
import fr.selmevo.android.v3.data.container.AsyncBox
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTLegalsResponse
import fr.selmevo.android.v3.data.repository.fund_transfer.FundTransferRepository
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferModality
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferSimulation
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.summary.FTSummaryFragment
import fr.selmevo.android.v3.util.business.FundTransferUtil
import fr.selmevo.android.v3.util.provider.firebase.frc.RemoteConfigProvider
import fr.selmevo.android.v3.util.ui.NavDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

/**
 * Takes the contract id that every repository call in this class is scoped to.
 */
class FTSimulationViewModel(
    private val contractId: String,
) : AbstractViewModel() {

    /**
     * Shared by the starting-data, modality and simulation pipelines, so a later pipeline can
     * overwrite the loading flag set by an earlier one. An error stays set until dismissError is
     * called.
     */
    private val loaderStateFlow = MutableStateFlow(LoaderState())
    val loaderState: LiveData<LoaderState> = loaderStateFlow.asLiveData()

    /**
     * Null means no navigation is pending. It becomes non-null only after a successful simulation
     * and is reset by clearNavDestination.
     */
    private val navDestinationFlow = MutableStateFlow<NavDestination?>(null)
    val navDestination: LiveData<NavDestination?> = navDestinationFlow.asLiveData()

    /**
     * Holds the amount bounds and the current amount. maxAmount stays 0 until the contract arrives
     * from fetchStartingData.
     */
    private val useAmountFlow = MutableStateFlow(UseAmountState())
    val useAmountState: LiveData<UseAmountState> = useAmountFlow.asLiveData()

    private val modalitiesFlow = MutableStateFlow(ModalitiesState())
    val modalitiesState: LiveData<ModalitiesState> = modalitiesFlow.asLiveData()

    /**
     * Starts the contract and legals load before the analytics page event is sent.
     */
    init {
        fetchStartingData()
        EulerianHelper.sendCategorizedPage("renouvelable", "virement", true, null)
    }

    private fun fetchModalities() {
        // Each emitted result is wrapped as Loading(result). A Loading with a null value comes
        // only from onStart.
        FundTransferRepository.fetchModalities(getRealm(), contractId)
            .map<ResultBox<List<FundTransferModality>>?, AsyncBox<ResultBox<List<FundTransferModality>>?>> { AsyncBox.Loading(it) }
            .onStart { emit(AsyncBox.Loading()) }
            .onCompletion { emit(AsyncBox.Loaded) }
            .onEach {
                when (it) {
                    // Completion only clears the loading flag. Any Modalities error stays set.
                    AsyncBox.Loaded -> {
                        loaderStateFlow.update { state ->
                            state.copy(loading = false,)
                        }
                    }
                    is AsyncBox.Loading -> {
                        when (val result = it.value) {
                            null -> loaderStateFlow.update { state ->
                                state.copy(loading = true,)
                            }
                            is ResultBox.Error -> loaderStateFlow.update { state ->
                                state.copy(error = LoaderError.Modalities(it.value as ResultBox.Error),)
                            }
                            is ResultBox.Success -> {

                                // Replaces the whole modality set. Each modality is enabled
                                // against the amount current at that moment, and none is selected.
                                modalitiesFlow.update { state ->
                                    state.copy(
                                        modalities = result.data.map { modality ->
                                            FTModalityAdapter.UIState(
                                                modality = modality,
                                                enabled = FundTransferUtil.isAmountInRange(useAmountFlow.value.amount, modality),
                                                selected = false,
                                            )
                                        }.toSet(),
                                    )
                                }
                                // A single modality needs no choice: simulate right away
                                if (modalitiesFlow.value.modalities.size == 1) {
                                    // Modalities are now non-empty, so this call skips the fetch
                                    // branch in simulate() and uses the single modality without
                                    // any selection.
                                    simulate()
                                }
                            }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Setup emits results whose data is either a RevolvingContract or a PostFTLegalsResponse. Any
     * other success type throws IllegalArgumentException inside onEach.
     */
    private fun fetchStartingData() {
        FundTransferRepository.setupSimulationData(getRealm(), contractId)
            .map<ResultBox<Any>, AsyncBox<ResultBox<Any>>> { AsyncBox.Loading(it) }
            .onStart { emit(AsyncBox.Loading()) }
            .onCompletion { emit(AsyncBox.Loaded) }
            .onEach {
                when (it) {
                    // initialized becomes true only if no error is held when the flow completes. A
                    // Starter error therefore leaves the screen uninitialized.
                    AsyncBox.Loaded -> {
                        loaderStateFlow.update { state ->
                            state.copy(loading = false, initialized = state.error == null)
                        }
                    }
                    is AsyncBox.Loading -> {
                        when (val result = it.value) {
                            null -> loaderStateFlow.update { state ->
                                state.copy(loading = true)
                            }
                            is ResultBox.Error -> loaderStateFlow.update { state ->
                                state.copy(error = LoaderError.Starter(result))
                            }
                            is ResultBox.Success -> when (result.data) {
                                is RevolvingContract -> {
                                    // Example: minAmount 500 and availableCapitalAmount 3000 give
                                    // diffAmount 2500. With the default progress of 1.0, amount
                                    // becomes 500 + 2500 = 3000, equal to maxAmount. toInt
                                    // truncates any fraction.
                                    useAmountFlow.update { state ->
                                        val diffAmount = (result.data.availableCapitalAmount - state.minAmount).toInt()
                                        state.copy(
                                            diffAmount = diffAmount,
                                            amount = state.minAmount + (diffAmount * state.progress).toInt(),
                                            maxAmount = result.data.availableCapitalAmount.toInt(),
                                        )
                                    }
                                    // Keeps the product label for display next to the modalities.
                                    modalitiesFlow.update { state ->
                                        state.copy(product = result.data.product.label)
                                    }
                                }
                                is PostFTLegalsResponse -> {
                                    modalitiesFlow.update { state ->
                                        state.copy(legals = result.data)
                                    }
                                }
                                else -> throw IllegalArgumentException("Unexpected class. Should not happen")
                            }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * A blank modality id is sent as a null code. dueNumber is forwarded as given, even when null.
     */
    private fun trySimulateData(modality: FundTransferModality, amount: Int, dueNumber: Int?) {
        FundTransferRepository.fetchSimulation(
            realm = getRealm(),
            contractId = contractId,
            amount = amount,
            dueNumber = dueNumber,
            code = modality.id.ifBlank { null },
        )
            .map<ResultBox<FundTransferSimulation>, AsyncBox<ResultBox<FundTransferSimulation>>> { AsyncBox.Loading(it) }
            .onStart { emit(AsyncBox.Loading()) }
            .onCompletion { emit(AsyncBox.Loaded) }
            .onEach {
                when (it) {
                    AsyncBox.Loaded -> {
                        loaderStateFlow.update { state ->
                            state.copy(loading = false,)
                        }
                    }
                    is AsyncBox.Loading -> {
                        when (val result = it.value) {
                            null -> loaderStateFlow.update { state ->
                                state.copy(loading = true)
                            }
                            is ResultBox.Error -> loaderStateFlow.update { state ->
                                state.copy(error = LoaderError.Simulation(result))
                            }
                            is ResultBox.Success -> {
                                // The summary arguments are built from the chosen modality
                                // together with the returned simulation.
                                navDestinationFlow.update {
                                    NavDestination(
                                        navAction = R.id.nav_to_fund_transfer_summary,
                                        args = FTSummaryFragment.createArguments(modality, result.data),
                                    )
                                }
                            }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Clears only the error. The loading and initialized flags are unchanged.
     */
    fun dismissError() {
        loaderStateFlow.update { it.copy(error = null) }
    }

    fun clearNavDestination() {
        navDestinationFlow.update { null }
    }

    /**
     * Returns false when the current input cannot be simulated. Returns true when either a
     * modality fetch or a simulation request was started.
     */
    fun simulate(): Boolean {
        // The first call only loads modalities. The user must call again unless exactly one
        // modality comes back, in which case fetchModalities calls back here itself.
        if (modalitiesFlow.value.modalities.isEmpty()) {
            fetchModalities()
            return true
        }

        val uiState = useAmountFlow.value
        if (uiState.amount < uiState.minAmount || uiState.amount > uiState.maxAmount) return false
        val amount = uiState.amount
        // With zero or several modalities, a selected one is required, otherwise the call returns
        // false. With exactly one, no selection is needed.
        val modality: FundTransferModality = if (modalitiesFlow.value.modalities.size != 1) {
            modalitiesFlow.value.modalities.firstOrNull { it.selected }?.modality ?: return false
        } else {
            modalitiesFlow.value.modalities.first().modality
        }

        // Only the SPECIAL modality needs a due number, and it must pass FundTransferUtil's range
        // check.
        if (modality is FundTransferModality.SPECIAL && !FundTransferUtil.isDueNumberInRange(modalitiesFlow.value.dueNumber, modality)) return false

        trySimulateData(modality, amount, modalitiesFlow.value.dueNumber)
        return true
    }

    /**
     * Text that does not parse as an Int keeps the current amount. Any amount outside [minAmount,
     * maxAmount] is clamped, and progress is pinned to 0.0 or 1.0.
     */
    fun onAmountTextChanged(text: String) {
        var amount = text.toIntOrNull() ?: useAmountFlow.value.amount

        if (amount < useAmountFlow.value.minAmount) {
            amount = useAmountFlow.value.minAmount
            // copied is flipped on every update, so the new state never equals the old one. The
            // StateFlow therefore emits even when the clamped amount is unchanged, letting the
            // view rewrite the field.
            useAmountFlow.update { state ->
                state.copy(copied = !state.copied, amount = amount, progress = 0.0)
            }
        } else if (amount > useAmountFlow.value.maxAmount) {
            amount = useAmountFlow.value.maxAmount
            useAmountFlow.update { state ->
                state.copy(copied = !state.copied, amount = amount, progress = 1.0)
            }
        } else {
            // Example: min 500, diffAmount 2500 and text "1750" give progress (1750 - 500) / 2500
            // = 0.5.
            useAmountFlow.update { state ->
                state.copy(copied = !state.copied, amount = amount, progress = (amount.toDouble() - state.minAmount) / state.diffAmount)
            }
        }

        // Any amount change re-checks which modalities are enabled, clears the selection and drops
        // the due number, so the user must choose again.
        modalitiesFlow.update { state ->
            state.copy(
                modalities = state.modalities.map {
                    it.copy(
                        enabled = FundTransferUtil.isAmountInRange(amount, it.modality),
                        selected = false,
                    )
                }.toSet(),
                dueNumber = null,
            )
        }
    }

    /**
     * A due number is stored only while the selected modality is SPECIAL. Otherwise the state is
     * returned unchanged. Non-numeric text stores null.
     */
    fun onDueNumberTextChanged(text: String) {
        modalitiesFlow.update { state ->
            if (state.modalities.firstOrNull { it.selected }?.modality !is FundTransferModality.SPECIAL) return@update state
            state.copy(dueNumber = text.toIntOrNull(), copied = !state.copied)
        }
    }

    /**
     * Example: progress 50 of max 100 gives 0.5. With min 500 and diffAmount 2500, newAmount = 500
     * + 1250 = 1750, truncated by toInt.
     */
    fun onAmountProgressChanged(progress: Int, max: Int) {
        val percentage = progress.toDouble() / max
        val newAmount = (useAmountFlow.value.minAmount + (useAmountFlow.value.diffAmount * percentage)).toInt()
        useAmountFlow.update { state ->
            state.copy(progress = percentage, amount = newAmount)
        }
        // Modalities and the due number are reset here just as in onAmountTextChanged.
        modalitiesFlow.update { state ->
            state.copy(
                modalities = state.modalities.map {
                    it.copy(
                        enabled = FundTransferUtil.isAmountInRange(newAmount, it.modality),
                        selected = false,
                    )
                }.toSet(),
                dueNumber = null,
            )
        }
    }

    /**
     * Clicking an already-selected modality finds no match and returns, so a click never
     * deselects. A disabled modality is also ignored.
     */
    fun onModalityClicked(modalityId: String) {
        val modality = modalitiesFlow.value.modalities.firstOrNull { modalityId == it.modality.id && !it.selected } ?: return

        if (!modality.enabled) return
        modalitiesFlow.update { state ->
            val watchedSelectedModality = state.modalities.firstOrNull { it.modality.id == modalityId }?.enabled
            state.copy(
                modalities = state.modalities.map {
                    // Enabled is recomputed from the current amount. Only the clicked modality can
                    // end up selected, and only if it is still enabled.
                    val enabled = FundTransferUtil.isAmountInRange(useAmountFlow.value.amount, it.modality)

                    it.copy(
                        enabled = enabled,
                        selected = (it.modality.id == modalityId) && enabled && watchedSelectedModality == true,
                    )
                }.toSet(),
                dueNumber = null,
            )
        }
    }

    /**
     * initialized is set only by the starting-data pipeline. loading and error are written by all
     * three pipelines.
     */
    data class LoaderState(
        val initialized: Boolean = false,
        val loading: Boolean = false,
        val error: LoaderError? = null,
    )

    /**
     * copied is flipped by due-number edits so that repeated equal values still emit.
     */
    data class ModalitiesState(
        val copied: Boolean = false,
        val modalities: Set<FTModalityAdapter.UIState> = emptySet(),
        val dueNumber: Int? = null,
        val product: String? = null,
        val legals: PostFTLegalsResponse? = null,
        val actionEnabled: Boolean = false,
    )

    /**
     * minAmount comes from remote config each time a default instance is built. The default
     * diffAmount of 1 keeps the progress division finite before contract data arrives. The default
     * progress of 1.0 places the first loaded amount at maxAmount.
     */
    data class UseAmountState(
        val copied: Boolean = false,
        val minAmount: Int = RemoteConfigProvider.getMinFundTransferAmount(),
        val maxAmount: Int = 0,
        val diffAmount: Int = 1,
        val amount: Int = 0,
        val progress: Double = 1.0,
    )

    /**
     * Records which pipeline failed, together with the error that pipeline returned.
     */
    sealed class LoaderError(val error: ResultBox.Error) {
        class Modalities(error: ResultBox.Error) : LoaderError(error)
        class Simulation(error: ResultBox.Error) : LoaderError(error)
        class Starter(error: ResultBox.Error) : LoaderError(error)
    }

    /**
     * Builds the view model with the contract id. No default arguments are passed to the
     * saved-state factory, and the SavedStateHandle is not used.
     */
    class Factory(
        private val contractId: String,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // Any other requested class throws IllegalArgumentException.
            return if (modelClass.isAssignableFrom(FTSimulationViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                FTSimulationViewModel(contractId) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
