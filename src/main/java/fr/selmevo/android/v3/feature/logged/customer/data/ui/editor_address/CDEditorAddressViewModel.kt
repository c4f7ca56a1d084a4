package fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_address

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import fr.selmevo.android.v3.data.business.PostalAddress
import fr.selmevo.android.v3.data.repository.customer_data.dto.NomenclatureCityData
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * ViewModel of the address editor page
 *
 * @property uiStateFlow [UIState]
 */

class CDEditorAddressViewModel : AbstractViewModel() {
    /**
     * Mutable state flow backing [uiStateFlow] (which is a [StateFlow])
     */
    private val mutableUiState = MutableStateFlow(UIState())

    /**
     * UI State flow ([StateFlow]) for [UIState] of the address editor page
     */
    val uiStateFlow: StateFlow<UIState> = mutableUiState.asStateFlow()

    /**
     * UI State as [LiveData] for [UIState] of the address editor page
     */
    val uiStateLiveData = mutableUiState.asLiveData()

    /**
     * Immutable snapshot; every change goes through copy so StateFlow observers see a new value.
     */
    data class UIState(
        val address: PostalAddress = PostalAddress(),
        val extraVisible: Boolean = false,
        val selectedCity: NomenclatureCityData? = null,
    )

    /**
     * A null city clears both city and zipCode together, so the address never keeps a zip code
     * from a previous city.
     */
    fun selectCity(city: NomenclatureCityData?) {
        if (city == null) {
            // No city selected: clear the city and zip code of the address
            mutableUiState.update {
                it.copy(
                    address = it.address.copy(city = "", zipCode = ""),
                    selectedCity = null
                )
            }
        } else {
            // Label and zip code come from the same city entry, keeping the address consistent
            // with selectedCity.
            mutableUiState.update {
                it.copy(
                    address = it.address.copy(
                        city = city.label,
                        zipCode = city.zipCode
                    ),
                    selectedCity = city
                )
            }
        }
    }

    fun setExtra(value: String) {
        // Skips the update when the text is unchanged, so echoes from a bound text field do not
        // emit again.
        if (mutableUiState.value.address.extra == value) return
        mutableUiState.update { it.copy(address = it.address.copy(extra = value)) }
    }

    fun setStreet(value: String) {
        if (mutableUiState.value.address.street == value) return
        mutableUiState.update { it.copy(address = it.address.copy(street = value)) }
    }

    /**
     * Only ever sets extraVisible to true; nothing here hides the fields again.
     */
    fun showExtraFields() {
        mutableUiState.update { it.copy(extraVisible = true) }
    }
}
