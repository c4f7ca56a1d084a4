/*
 * Adds loading and error state to a view model. Subclasses write the protected MutableStateFlows,
 * and views observe the LiveData built from them; clearError sets the error back to null.
 */
package fr.selmevo.android.v3.feature.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

abstract class AbstractLoadingViewModel : AbstractViewModel() {

    protected val loadingState = MutableStateFlow(false)
    val loading: LiveData<Boolean> = loadingState.asLiveData()

    protected val errorState: MutableStateFlow<TechnicalError?> = MutableStateFlow(null)
    val error: LiveData<TechnicalError?> = errorState.asLiveData()

    fun clearError() {
        errorState.update { null }
    }
}
