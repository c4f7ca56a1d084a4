/*
 * Tracks user inactivity on logged-in screens and turns a timeout or an explicit request into a
 * SessionState that the activity observes. The last-activity time and the extra timeout delay are
 * mirrored into the SavedStateHandle and read back at construction. refreshUserActivity cancels
 * any previous refreshJob and launches one coroutine. That coroutine waits out the allowed idle
 * time, then sets disconnectNow.
 */
package fr.selmevo.android.v3.feature.logged

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import fr.selmevo.android.v3.data.repository.customer_data.CustomerDataRepository
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class AbstractLoggedViewModel(
    private val savedStateHandle: SavedStateHandle
) : AbstractViewModel() {

    /**
     * Computed on first access from the realm returned by getRealm, then reused.
     */
    val customer by lazy { CustomerDataRepository.getCustomer(getRealm()) }

    private var refreshJob: Job? = null
    /**
     * Zero means no activity has been recorded yet. In that case the next refresh starts a new
     * timer instead of disconnecting.
     */
    private var lastActivityTime = savedStateHandle.get<Long?>(Keys.LAST_ACTIVITY_TIME) ?: 0L
    /**
     * Extra milliseconds added to DEFAULT_DELAY; it stays 0 unless runWithExtendedTimeout raises
     * it.
     */
    private var timeoutDelay = savedStateHandle.get<Long?>(Keys.TIMEOUT_DELAY) ?: 0L

    data class SessionState(
        val disconnectNow: Boolean = false,
        val showLoggedOffPopup: Boolean = false
    )

    private val sessionState = MutableStateFlow(SessionState())
    val sessionStateLiveData: LiveData<SessionState> = sessionState.asLiveData()

    companion object {
        /**
         * Base inactivity limit in milliseconds, which is two minutes.
         */
        const val DEFAULT_DELAY = 120_000L
    }


    /**
     * Reads an extra the activity was started with (the saved state holds the intent extras);
     * fails when it is missing.
     */
    protected fun <T> requireExtra(key: String): T =
        checkNotNull(savedStateHandle.get<T>(key)) { "Missing extra: $key" }

    private object Keys {
        const val LAST_ACTIVITY_TIME = "saved_var_1"
        const val TIMEOUT_DELAY = "saved_var_2"
    }

    /**
     * Writes the saved state and the field together so that both keep the same value.
     */
    private fun persistTimeoutDelay(timeoutDelay: Long) {
        savedStateHandle[Keys.TIMEOUT_DELAY] = timeoutDelay
        this.timeoutDelay = timeoutDelay
    }

    private fun persistLastActivityTime(lastActivityTime: Long) {
        savedStateHandle[Keys.LAST_ACTIVITY_TIME] = lastActivityTime
        this.lastActivityTime = lastActivityTime
    }

    fun runWithExtendedTimeout(
        thisAction: () -> Unit
    ) {
        // Allows 120,000 + 300,000 = 420,000 ms of inactivity, starting from the next
        // refreshUserActivity. A refresh with resetAllowExternalRedirection set to true sets it
        // back to 0.
        persistTimeoutDelay(300_000L)
        thisAction()
    }

    /**
     * Provoque une action de déconnexion.
     */
    fun requestDisconnect() {
        sessionState.update {
            it.copy(
                disconnectNow = true
            )
        }
    }

    fun requestLoggedOffPopup() {
        sessionState.update {
            it.copy(
                showLoggedOffPopup = true
            )
        }
    }

    /**
     * Relance le minuteur d'inactivité ; demande la déconnexion une fois le délai écoulé.
     */
    fun refreshUserActivity(
        resetAllowExternalRedirection: Boolean = false
    ) {
        // Each call replaces the previous timer, so only the most recent activity counts.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Example with timeoutDelay 0: the last activity was at 1,000,000 ms and now is
            // 1,050,000. Since 50,000 < 120,000, the time is recorded and the job waits 120,000
            // ms. If now is 1,200,000 instead, 200,000 is not below the limit, so the wait is
            // skipped and a disconnect is requested at once.
            if (lastActivityTime == 0L ||
                (DEFAULT_DELAY + timeoutDelay) > SystemClock.elapsedRealtime() - lastActivityTime
            ) {
                persistLastActivityTime(SystemClock.elapsedRealtime())
                if (resetAllowExternalRedirection) {
                    // The reset comes after the limit check, so an extended delay still counts for
                    // this check but not for the wait below.
                    persistTimeoutDelay(0)
                }
                delay(
                    DEFAULT_DELAY + timeoutDelay
                )
            }
            // Reached either when the full delay ends without another refresh cancelling the job,
            // or immediately when the limit had already passed.
            sessionState.update {
                it.copy(
                    disconnectNow = true
                )
            }
        }
    }

    fun cancelRefreshJob() = refreshJob?.cancel()

    /**
     * Besides cancelling the job, this resets both saved timer values to zero.
     */
    override fun onCleared() {
        super.onCleared()
        refreshJob?.cancel()
        refreshJob = null
        persistTimeoutDelay(0)
        persistLastActivityTime(0)
    }

}
