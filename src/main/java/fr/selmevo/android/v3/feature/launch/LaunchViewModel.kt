/*
 * Holds the launch screen's state for its activity: a randomly chosen welcome image, a loading
 * flag fed by the repository's app initialization, whether the OTP view is shown and its value,
 * the saved previous session, and a navigation-done flag. Observable values sit in private
 * MutableStateFlows exposed as LiveData, so the activity observes them while these methods write
 * them. The activity starts work through appInitialization and drives the other setters.
 */
package fr.selmevo.android.v3.feature.launch

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import fr.selmevo.android.R
import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.v3.data.repository.launch.ReworkedLaunchRepository
import fr.selmevo.android.v3.data.repository.launch.dto.SavedPreviousSession
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.random.Random

class LaunchViewModel : AbstractViewModel() {

    enum class WelcomeImage(private val base: Int, val blurred: Int) {

        IMAGE_1(R.drawable.welcome_image_1, R.drawable.welcome_image_blurred_1),
        IMAGE_2(R.drawable.welcome_image_2, R.drawable.welcome_image_blurred_2),
        IMAGE_3(R.drawable.welcome_image_0, R.drawable.welcome_image_blurred_0),
        ;

        companion object {

            /**
             * Random.nextInt(size) returns 0 to size-1, so with three entries each image has a
             * one-in-three chance.
             */
            fun randomImage(): WelcomeImage {
                val values = values()
                return values[Random.nextInt(values.size)]
            }
        }
    }

    /**
     * Picked once when the view model is built, so the same image stays across configuration
     * changes.
     */
    private val welcomeImageFlow = MutableStateFlow(WelcomeImage.randomImage())
    private val welcomeImageLive = welcomeImageFlow.asLiveData()

    var navigationDone = false
        private set

    /**
     * Read from preferences once at construction, and only cleared through clearPreviousSession.
     */
    var previousSession: SavedPreviousSession? = PrefHelper.loadPreviousSession()
        private set

    private val loadingFlow = MutableStateFlow(false)
    val loading = loadingFlow.asLiveData()

    private val otpShownFlow = MutableStateFlow(false)
    val otpShown = otpShownFlow.asLiveData()

    private val otpFlow = MutableStateFlow<String?>(null)
    val otp = otpFlow.asLiveData()

    val welcomeImage: LiveData<WelcomeImage>
        get() = welcomeImageLive

    /**
     * Null until the first appInitialization call, and its being set is what makes later calls
     * return early.
     */
    private var initialization: Job? = null

    fun appInitialization(appContext: Context) {

        // Runs once per view model: the activity created again after a configuration change does
        // not wipe the local data again. Once the run is done, loading is set again so that this
        // activity sets the launch graph, which brings back the screens reached.
        initialization?.let {
            if (it.isCompleted) loadingFlow.value = true
            return
        }
        initialization = ReworkedLaunchRepository
            .appInitialization(appContext, getRealm())
            .onEach { this.loadingFlow.emit(it) }
            .launchIn(viewModelScope)
    }

    fun resetLoading() {
        this.loadingFlow.value = false
    }

    fun setOtp(otp: String) {
        this.otpFlow.value = otp
    }

    fun clearPreviousSession() {
        // Wipes all preferences, not only the session, before dropping the cached copy.
        PrefHelper.clearAllPrefs()
        this.previousSession = null
    }

    fun hideOtp() {
        this.otpShownFlow.value = false
        this.otpFlow.value = null
    }

    fun showOtp() {
        this.otpShownFlow.value = true
        // Both showOtp and hideOtp reset the code, so a code entered earlier never carries over.
        this.otpFlow.value = null
    }

    /**
     * Plain field, not observable, so callers must read it themselves.
     */
    fun markNavigationDone() {
        this.navigationDone = true
    }

    fun clearNavigationDone() {
        this.navigationDone = false
    }
}
