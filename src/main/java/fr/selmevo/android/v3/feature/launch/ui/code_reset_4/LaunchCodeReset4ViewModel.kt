/*
 * Drives the screen where the new access code is entered after a reset. The two fields feed state
 * flows, and their combination enables the validate button. Validation sends the code through
 * ReworkedLaunchRepository and maps each result box to loading, refusal, expiry, technical error
 * or success. On success the stored legacy key is cleared, and a fixed sequence of preference
 * flags chooses between Home and one of the biometry dialogs. Every screen-facing value is a
 * StateFlow exposed as LiveData, and navigation stays set until the screen consumes it.
 */
package fr.selmevo.android.v3.feature.launch.ui.code_reset_4

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import fr.selmevo.android.R
import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.ui.activity.impl.home.HomeActivity
import fr.selmevo.android.v3.data.container.AsyncBox
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.hasHttpCode
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.container.isUnauthorized
import fr.selmevo.android.v3.data.remote.NetworkUtil
import fr.selmevo.android.v3.data.remote.legacy.LegacyApiUtil
import fr.selmevo.android.v3.data.repository.launch.ReworkedLaunchRepository
import fr.selmevo.android.v3.data.repository.launch.dto.ResetRequestData
import fr.selmevo.android.v3.feature.base.AbstractLoadingViewModel
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.shared.biometry.activation.SharedBiometryActivationDialog
import fr.selmevo.android.v3.feature.shared.biometry.capture.SharedBiometryCaptureDialog
import fr.selmevo.android.v3.feature.shared.biometry.unregistered.SharedBiometryUnregisteredDialog
import fr.selmevo.android.v3.util.extension.checkPasswordRules
import fr.selmevo.android.v3.util.extension.onEachBox
import fr.selmevo.android.v3.util.provider.BiometryProvider
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.Navigation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import retrofit2.HttpException

/**
 * Fourth step of the access-code reset: the new code is typed twice and must meet the five
 * password rules, then it is sent with the token of the validated challenge. The server answers
 * with fresh tokens, the session is saved as for a login, and the biometry offer runs before
 * Home.
 */
class LaunchCodeReset4ViewModel(
    private val biometryHardwareDetected: Boolean,
    private val biometrySystemEnrolled: Boolean,
    private val request: ResetRequestData.UPDATE,
) : AbstractLoadingViewModel() {

    /**
     * Refusal of the new code by the server, with the server's own message.
     */
    class AuthenticationError(val text: String)

    /**
     * Cleared by consumeNavigation once the screen has acted on it.
     */
    private val navigationState = MutableStateFlow<Navigation?>(null)
    /**
     * asLiveData collects only while the screen observes, and a new observer receives the latest
     * value, which is why navigation has to be consumed.
     */
    private val navigationLiveData = navigationState.asLiveData()

    /**
     * AuthenticationError is a plain class, so each refusal is a new value and is emitted again
     * even when its text repeats.
     */
    private val authenticationErrorState = MutableStateFlow<AuthenticationError?>(null)
    private val authenticationErrorLiveData = authenticationErrorState.asLiveData()

    /**
     * Set when the challenge token is no longer accepted (401); the flow must start over.
     */
    private val expiredErrorState = MutableStateFlow(false)
    private val expiredErrorLiveData = expiredErrorState.asLiveData()

    /**
     * The code as typed: it is what gets sent, and after success it is what activateBiometry hands
     * to the capture dialog.
     */
    private val newPasswordState = MutableStateFlow("")
    private val newPasswordLiveData = newPasswordState.asLiveData()

    private val confirmPasswordState = MutableStateFlow("")
    private val confirmPasswordLiveData = confirmPasswordState.asLiveData()

    /**
     * Recomputed whenever either field changes; e.g. "Abcd1234!" against "Abcd1234?" disables the
     * button before the rules are even checked.
     */
    private val validateEnabledLiveData = newPasswordState.combine(confirmPasswordState) { password, confirm ->
        isSubmittable(password, confirm)
    }.asLiveData()

    fun navigation(): LiveData<Navigation?> = navigationLiveData

    /**
     * loading and error come from the base class; this class drives them through loadingState and
     * errorState.
     */
    fun loading(): LiveData<Boolean> = loading

    fun authenticationError(): LiveData<AuthenticationError?> = authenticationErrorLiveData

    fun expiredError(): LiveData<Boolean> = expiredErrorLiveData

    fun technicalError(): LiveData<TechnicalError?> = error

    fun newPassword(): LiveData<String> = newPasswordLiveData

    fun confirmPassword(): LiveData<String> = confirmPasswordLiveData

    fun validateEnabled(): LiveData<Boolean> = validateEnabledLiveData

    /**
     * Without this, the last navigation would be replayed to the screen's next observer, for
     * instance after a rotation.
     */
    fun consumeNavigation() {
        navigationState.value = null
    }

    fun consumeTechnicalError() {
        clearError()
    }

    /**
     * Editing either field hides a previous refusal.
     */
    fun onNewPasswordChanged(value: String) {
        newPasswordState.value = value
        authenticationErrorState.value = null
    }

    /**
     * As with the new code, a refusal belongs to the text that was sent, so any edit hides it.
     */
    fun onConfirmPasswordChanged(value: String) {
        confirmPasswordState.value = value
        authenticationErrorState.value = null
    }

    /**
     * Each call starts a new collection in viewModelScope, which is cancelled when the view model
     * is cleared.
     */
    fun onValidateClicked() {
        val password = newPasswordState.value
        // Checked again here, as the button state only follows the fields while it is observed.
        if (!isSubmittable(password, confirmPasswordState.value)) return

        ReworkedLaunchRepository
            .authenticationResetUpdate(getRealm(), request, password)
            .onEachBox { box ->
                when (box) {
                    // Loaded hides the spinner whatever the outcome; success and errors are
                    // handled when a Loading box carries them.
                    AsyncBox.Loaded -> loadingState.value = false
                    is AsyncBox.Loading -> when (val result = box.value) {
                        // No result yet: the request is in flight.
                        null -> loadingState.value = true
                        is ResultBox.Success -> onCodeUpdated()
                        // The error body can be read once only, so the message is read here.
                        is ResultBox.Error -> serverMessage(result).let { message ->
                            when {
                                // 401 is checked first, so an expired token never shows as a
                                // refusal. A 400 or 403 with no readable message falls through to
                                // the technical branches; e.g. a 403 with a blank message ends as
                                // a technical error, not a refusal.
                                result.isUnauthorized() -> expiredErrorState.value = true
                                result.hasHttpCode(400, 403) && message != null ->
                                    authenticationErrorState.value = AuthenticationError(message)
                                result.isNetworkError() -> errorState.value = TechnicalError.NETWORK
                                else -> errorState.value = TechnicalError.UNKNOWN
                            }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Encrypts the new code with the biometric key, once the user has accepted the activation.
     */
    fun activateBiometry() {
        // Reads the field when called; after success it holds the code the server accepted.
        // onCodeUpdated calls this when biometry is already on.
        navigationState.value = biometryCaptureNavigation(newPasswordState.value)
    }

    fun navigateToNextDestination() {
        navigationState.value = Navigation.TO_ACTIVITY(HomeActivity::class.java)
    }

    /**
     * The session is saved by the repository; what is left is the biometry offer, in the order of
     * the login screen: hardware, enrolment, activation, then the one-time activation prompt.
     */
    private fun onCodeUpdated() {
        // The stored key holds the previous code, which is no longer valid.
        PrefHelper.clearLegacyKeyA()
        // The first match wins. E.g. hardware present, not enrolled and the flag still false: the
        // flag is set and the unregistered dialog opens, and later runs with that state go
        // straight to Home.
        when {
            !biometryHardwareDetected -> navigateToNextDestination()
            !biometrySystemEnrolled -> {
                // The unregistered-biometry dialog is shown at most once.
                if (PrefHelper.isBsraFlag()) {
                    navigateToNextDestination()
                } else {
                    PrefHelper.setBsraFlag(true)
                    navigationState.value = biometryUnregisteredNavigation()
                }
            }
            // Biometry is already on: the new code replaces the stored one right away.
            BiometryProvider.isBiometryActivated() -> activateBiometry()
            // The activation prompt is also offered once only; its flag is set before navigating,
            // so a later success skips it.
            PrefHelper.isFingerprintActivationAsked() -> navigateToNextDestination()
            else -> {
                PrefHelper.setFingerprintActivationAsked(true)
                navigationState.value = biometryActivationNavigation()
            }
        }
    }

    /**
     * Equality is tested first, so the rules only run when both fields match; two empty fields
     * pass that test and are left to the rules.
     */
    private fun isSubmittable(password: String, confirm: String) =
        password == confirm && password.checkPasswordRules().isValid()

    /**
     * The legacy server explains a refused code in its error body; null when there is none.
     */
    private fun serverMessage(result: ResultBox.Error): String? =
        (result.exception as? HttpException)
            ?.let { LegacyApiUtil.toRemoteError(it) as? NetworkUtil.RemoteError.ErrorLegacy }
            ?.message
            ?.takeIf { it.isNotBlank() }

    /**
     * The biometry flags come from the screen. The reset request is read from the
     * SavedStateHandle, which starts from args and is kept across process death.
     */
    class Factory(
        private val biometryHardwareDetected: Boolean,
        private val biometrySystemEnrolled: Boolean,
        args: Bundle?,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, args) {

        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            if (modelClass.isAssignableFrom(LaunchCodeReset4ViewModel::class.java)) {
                // The request is written by createArguments; without it there is no token to send.
                val request = handle.get<Any>("e_var_1") as? ResetRequestData.UPDATE
                    ?: throw IllegalArgumentException("Missing extra: e_var_1")
                // The cast holds because modelClass was checked to accept
                // LaunchCodeReset4ViewModel.
                @Suppress("UNCHECKED_CAST")
                return LaunchCodeReset4ViewModel(biometryHardwareDetected, biometrySystemEnrolled, request) as T
            }
            // Any other class is refused, so this factory serves only this view model.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    companion object {

        /**
         * The key must match the one read back in Factory.create.
         */
        fun createArguments(request: ResetRequestData.UPDATE): Bundle = bundleOf("e_var_1" to request)

        /**
         * The activation dialog is passed "rk_d_02" and the unregistered one "rk_d_01", so each
         * dialog gets a key that differs from the others.
         */
        private fun biometryActivationNavigation() = Navigation.TO_FRAGMENT(
            NavDestination(
                R.id.nav_action_launch_code_reset_4_to_biometry_activation,
                SharedBiometryActivationDialog.createArguments("rk_d_02"),
            )
        )

        private fun biometryUnregisteredNavigation() = Navigation.TO_FRAGMENT(
            NavDestination(
                R.id.nav_action_launch_code_reset_4_to_biometry_unregistered,
                SharedBiometryUnregisteredDialog.createArgs("rk_d_01"),
            )
        )

        /**
         * The encrypted code comes back under "rk_d_04" in the "rk_d_03" result.
         */
        private fun biometryCaptureNavigation(toEncrypt: String) = Navigation.TO_FRAGMENT(
            NavDestination(
                R.id.nav_action_launch_code_reset_4_to_biometry_capture,
                SharedBiometryCaptureDialog.createEncryptionArgs("rk_d_03", "rk_d_04", toEncrypt),
            )
        )
    }
}
