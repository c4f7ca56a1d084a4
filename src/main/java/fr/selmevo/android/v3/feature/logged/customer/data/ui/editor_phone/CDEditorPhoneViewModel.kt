/*
 * Holds the phone editor's state, a UIState wrapping a PhoneNumber of one fixed type, in a
 * MutableStateFlow. That flow is exposed as a StateFlow for direct reads and as LiveData for the
 * dialog's observer. updateNumber is the only writer. Factory exists to pass the phone type into
 * the constructor.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_phone

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.savedstate.SavedStateRegistryOwner
import fr.selmevo.android.v3.data.business.PhoneNumber
import fr.selmevo.android.v3.data.business.PhoneType
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CDEditorPhoneViewModel(
    val phoneType: PhoneType
) : AbstractViewModel() {

    class Factory(
        private val phoneType: PhoneType,

        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * Only this view model class can be created; any other class throws.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = when {
            modelClass.isAssignableFrom(CDEditorPhoneViewModel::class.java) -> CDEditorPhoneViewModel(phoneType)
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }

    //<editor-fold desc="UI State">
    data class UIState(val number: PhoneNumber) {
        fun withNumber(number: PhoneNumber) = UIState(number)
    }

    /**
     * Starts from a PhoneNumber built from the type alone.
     */
    private val mutableState = MutableStateFlow(UIState(
        number = PhoneNumber(phoneType)
    ))

    private val state: StateFlow<UIState> = mutableState.asStateFlow()
    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    private val liveState: LiveData<UIState> = mutableState.asLiveData()

    val uiStateFlow: StateFlow<UIState> get() = state
    val uiStateLiveData: LiveData<UIState> get() = liveState
    //</editor-fold>

    fun updateNumber(value: String) {
        // Returns without emitting when the current number already matches the text, such as the
        // formatted text the dialog writes back through its watcher.
        if (mutableState.value.number.matchesNumber(value)) return
        mutableState.update { it.withNumber(it.number.copy(value = value)) }
    }
}
