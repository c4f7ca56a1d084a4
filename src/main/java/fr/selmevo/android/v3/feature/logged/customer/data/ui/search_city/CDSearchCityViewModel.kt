/*
 * Holds the state of a city search screen and refreshes it from the customer data repository as
 * the query changes. One MutableStateFlow backs both the StateFlow and the LiveData getters, so
 * either one sees the same updates. It starts with the cities passed to the constructor.
 * searchCities cancels any running search first. It then either clears the list for a short query
 * or collects the repository flow in viewModelScope, setting loading around the collection and
 * turning each result into a city list or an error flag. The nested Factory builds the view model
 * with the saved list.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.search_city

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.repository.customer_data.CustomerDataRepository
import fr.selmevo.android.v3.data.repository.customer_data.dto.NomenclatureCityData
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

class CDSearchCityViewModel(savedCities: List<NomenclatureCityData>?) : AbstractViewModel() {

    //region UI STATE

    data class UIState(
        val loading: Boolean = false,
        val error: Boolean = false,
        val cities: List<NomenclatureCityData>? = null
    )

    /**
     * Seeded with savedCities so a recreated screen can show earlier results before any new search
     * runs; loading and error start false.
     */
    private val mutableUiState: MutableStateFlow<UIState> = MutableStateFlow(
        value = UIState(
            loading = false,
            error = false,
            cities = savedCities
        )
    )
    private val uiState: StateFlow<UIState> = mutableUiState.asStateFlow()

    private val uiStateLiveData: LiveData<UIState> = mutableUiState.asLiveData()

    fun getUiState(): StateFlow<UIState> = uiState
    fun getUiStateLiveData(): LiveData<UIState> = uiStateLiveData

    //endregion UI STATE

    //region API

    private var searchJob: Job? = null

    fun searchCities(search: String?) {
        // Cancelling before either branch means a short query also stops a pending search, so its
        // results cannot overwrite the cleared list.
        searchJob?.cancel()
        // Null, blank or short queries, e.g. "Pa" (length 2), clear the list without calling the
        // repository, while "Par" (length 3) is searched; error is left unchanged here.
        if (search.isNullOrBlank() || search.length < 3) {
            mutableUiState.update { state -> state.copy(loading = false, cities = null) }
        } else {
            // Each call cancels the earlier collection before launching a new one in viewModelScope,
            // so results from an older search cannot land after a newer one.
            searchJob = CustomerDataRepository.getCities(search)
                .onStart {
                    // Resetting error when collection starts hides the previous search's error
                    // while the new one loads.
                    mutableUiState.update { state -> state.copy(loading = true, error = false) }
                }
                .onCompletion { cause ->
                    // Runs on success and error, so loading never stays stuck at true; a cancelled
                    // search leaves loading to the call that cancelled it.
                    if (cause !is CancellationException) {
                        mutableUiState.update { state -> state.copy(loading = false) }
                    }
                }
                .onEach { box ->
                    when (box) {
                        is ResultBox.Success -> {
                            // mapNotNull drops any response that fromResponse maps to null, so
                            // cities holds only the converted entries and may be empty.
                            mutableUiState.update { state ->
                                state.copy(
                                    error = false,
                                    cities = box.data.mapNotNull { dto -> NomenclatureCityData.fromResponse(dto) }
                                )
                            }
                        }

                        is ResultBox.Error -> {
                            // Only the flag changes, so the cities from the last successful search
                            // stay visible alongside the error.
                            mutableUiState.update { state -> state.copy(error = true) }
                        }
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    //endregion API

    //region FACTORY

    class Factory(
        private val savedCities: List<NomenclatureCityData>?,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        /**
         * The unchecked cast is sound only because the branch above checks that modelClass can
         * hold a CDSearchCityViewModel; the SavedStateHandle is not used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return when {
                modelClass.isAssignableFrom(CDSearchCityViewModel::class.java) ->
                    CDSearchCityViewModel(savedCities) as T

                else -> throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    //endregion FACTORY
}
