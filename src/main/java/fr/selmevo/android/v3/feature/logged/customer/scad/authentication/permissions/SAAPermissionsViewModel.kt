/*
 * Keeps the screen's single flag in a StateFlow and exposes it as LiveData; it starts false and
 * nothing here sets it back.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.permissions

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class SAAPermissionsViewModel : AbstractViewModel() {

    private val uiStateFlow = MutableStateFlow(UIState(permissionsGranted = false))
    val uiStateLiveData: LiveData<UIState> = uiStateFlow.asLiveData()

    fun onPermissionsGranted() {
        // A repeat call yields an equal state, which StateFlow does not re-emit, so observers are
        // not notified twice.
        uiStateFlow.update { it.copy(permissionsGranted = true) }
    }

    data class UIState(val permissionsGranted: Boolean)

}
