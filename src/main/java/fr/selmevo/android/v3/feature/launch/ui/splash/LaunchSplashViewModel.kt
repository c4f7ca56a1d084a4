/*
 * Decides where the launch splash screen navigates after looking at a saved previous session.
 * checkPreviousSession either goes straight to the informative screen or collects the repository's
 * identification flow. It turns each emitted AsyncBox or ResultBox into a navigation destination,
 * an error in the inherited errorState, or a loading flag. Destinations are held in a
 * MutableStateFlow exposed as LiveData, and clearDestination resets it to null.
 */
package fr.selmevo.android.v3.feature.launch.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import fr.selmevo.android.R
import fr.selmevo.android.v3.data.container.AsyncBox
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.hasHttpCode
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.repository.launch.ReworkedLaunchRepository
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationStatus
import fr.selmevo.android.v3.data.repository.launch.dto.SavedPreviousSession
import fr.selmevo.android.v3.feature.base.AbstractLoadingViewModel
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.ui.authentication.LaunchAuthenticationViewModel
import fr.selmevo.android.v3.feature.launch.ui.authentication_locked.LaunchAuthenticationLockedDialog
import fr.selmevo.android.v3.util.extension.onEachBox
import fr.selmevo.android.v3.util.ui.NavDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update

class LaunchSplashViewModel : AbstractLoadingViewModel() {

    /**
     * Null means no pending navigation. A StateFlow keeps only its latest value, so an observer
     * that subscribes later still receives the last destination that was set.
     */
    private val _destinationLiveData = MutableStateFlow<NavDestination?>(null)
    val destinationLiveData: LiveData<NavDestination?> = _destinationLiveData.asLiveData()

    /**
     * Kept apart from the inherited loadingState. It is set to true only when the identification
     * request fails with HTTP 400, and this class never sets it back to false.
     */
    private val _loadingLiveData = MutableStateFlow(false)
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData.asLiveData()

    companion object {
        // Both this builder and buildLockedDestination put the identification form into the
        // arguments, so the next screen receives the same form that was checked here.
        private fun buildAuthenticationDestination(identificationForm: IdentificationForm): NavDestination {
            return NavDestination(
                R.id.nav_action_launch_splash_to_authentication,
                LaunchAuthenticationViewModel.toBundle(identificationForm),
            )
        }

        private fun buildLockedDestination(identificationForm: IdentificationForm): NavDestination {
            return NavDestination(
                R.id.nav_action_launch_splash_to_authentication_locked,
                LaunchAuthenticationLockedDialog.createArguments(true, identificationForm)
            )
        }

        // The identification and informative destinations carry no arguments, only the navigation
        // action id.
        private fun buildIdentificationDestination(): NavDestination {
            return NavDestination(R.id.nav_action_launch_splash_to_identification)
        }

        private fun buildInformativeDestination(): NavDestination {
            return NavDestination(R.id.nav_action_launch_splash_to_informative)
        }
    }

    /**
     * Récupère les données de la dernière session et applique la redirection appropriée :
     *     authentication - renvoie vers l'écran de déverrouillage de l'application
     *     authentication_locked - renvoie vers l'écran de compte verrouillé
     *     informative - renvoie vers l'écran d'informations à l'attention de l'utilisateur
     */
    fun checkPreviousSession(savedIdentification: SavedPreviousSession?) {
        // Only a session that holds a non-null identification form starts the check. The early
        // return below keeps the informative fallback from firing at once and overriding the
        // destination the flow picks later.
        savedIdentification?.identification?.let { form ->
            ReworkedLaunchRepository.identification(form).onEachBox { status ->
                when (status) {
                    // Loaded marks the end of the identification flow; only loadingState is reset
                    // here, and no destination is chosen.
                    AsyncBox.Loaded -> {
                        loadingState.update { false }
                    }
                    is AsyncBox.Loading -> {
                        // A Loading status with no value yet means the request is in flight, so
                        // the elvis branch below turns loadingState on.
                        status.value?.let { result ->
                            when (result) {
                                is ResultBox.Error -> {
                                    // The cases are tested in order: HTTP 400 is matched before
                                    // the network-error test, and any other failure is reported as
                                    // an unknown technical error.
                                    when {
                                        result.hasHttpCode(400) -> {
                                            _loadingLiveData.update { true }
                                        }
                                        result.isNetworkError() -> {
                                            errorState.update { TechnicalError.NETWORK }
                                        }
                                        else -> {
                                            errorState.update { TechnicalError.UNKNOWN }
                                        }
                                    }
                                }
                                is ResultBox.Success -> {
                                    // Only AVAILABLE and LOCKED lead to authentication screens;
                                    // any other status falls back to the informative screen.
                                    when (result.data) {
                                        is IdentificationStatus.AVAILABLE -> {
                                            _destinationLiveData.update { buildAuthenticationDestination(form) }
                                        }
                                        is IdentificationStatus.LOCKED -> {
                                            _destinationLiveData.update { buildLockedDestination(form) }
                                        }
                                        else -> {
                                            navigateToInformative()
                                        }
                                    }
                                }
                            }
                        } ?: loadingState.update { true }
                    }
                }
            }.launchIn(viewModelScope)
            return
        }

        // Reached when there is no saved session, or when the session has no identification form.
        navigateToInformative()
    }

    /**
     * Redirige vers l'écran d'identification utilisateur
     */
    fun navigateToIdentification() {
        _destinationLiveData.value = buildIdentificationDestination()
    }

    /**
     * Redirige vers l'écran d'informations à l'attention de l'utilisateur
     */
    fun navigateToInformative() {
        _destinationLiveData.value = buildInformativeDestination()
    }

    /**
     * Supprime la destination courante
     */
    fun clearDestination() {
        // Clears the pending navigation, so the StateFlow no longer replays the last destination
        // to an observer that attaches later, for example after a configuration change.
        _destinationLiveData.value = null
    }

}
