/*
 * Holds both typed addresses in one MutableStateFlow. It exposes that state as a read-only
 * StateFlow for direct reads and as LiveData for lifecycle-bound observation. Each update replaces
 * one field with a new EmailAddress, but only when the text is not the same address as before.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_email

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import fr.selmevo.android.v3.data.business.EmailAddress
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CDEditorEmailViewModel : AbstractViewModel() {
    private val state = MutableStateFlow(UIState())
    val stateFlow: StateFlow<UIState> = state.asStateFlow()
    val stateLiveData: LiveData<UIState> = state.asLiveData()

    fun updateEmail1(value: String) {
        // The copy is skipped when the text matches the current address, so text echoed back by
        // the dialog emits nothing new.
        state.value.takeIf { !it.email1.isSameAddress(value) }?.let {
            // update applies the copy to the latest value atomically.
            state.update { st ->
                st.copy(email1 = EmailAddress(value))
            }
        }
    }

    fun updateEmail2(value: String) {
        state.value.takeIf { !it.email2.isSameAddress(value) }?.let {
            state.update { st ->
                st.copy(email2 = EmailAddress(value))
            }
        }
    }

    data class UIState(
        val email1: EmailAddress = EmailAddress(),
        val email2: EmailAddress = EmailAddress()
    ) {
        /**
         * Derived on each read from both fields, so it can never go stale after a copy.
         */
        val emailsDiffer: Boolean
            get() = email1.differsFrom(email2)
    }
}
