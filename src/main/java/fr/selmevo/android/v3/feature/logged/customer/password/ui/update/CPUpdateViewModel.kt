/*
 * Drives the screen that sets a new customer password. It holds the new password and its
 * confirmation, and enables submission only when the two match and pass the password rules. It
 * sends the update together with the previous password, which the Factory supplies. Each update
 * call collects the repository's result flow in viewModelScope and maps progress and failures onto
 * the inherited loading and error states. On success it picks the next step from the biometry
 * flags and stored preferences and publishes it through the navigation flow, which clearNavigation
 * resets to null.
 */
package fr.selmevo.android.v3.feature.logged.customer.password.ui.update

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
import fr.selmevo.android.v3.data.container.AsyncBox
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.hasHttpCode
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.repository.launch.ReworkedLaunchRepository
import fr.selmevo.android.v3.feature.base.AbstractLoadingViewModel
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.shared.biometry.activation.SharedBiometryActivationDialog
import fr.selmevo.android.v3.feature.shared.biometry.capture.SharedBiometryCaptureDialog
import fr.selmevo.android.v3.feature.shared.biometry.unregistered.SharedBiometryUnregisteredDialog
import fr.selmevo.android.v3.util.extension.onEachBox
import fr.selmevo.android.v3.util.extension.checkPasswordRules
import fr.selmevo.android.v3.util.provider.BiometryProvider
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.Navigation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

/**
 * The two biometry flags are fixed at construction by the Factory. The routing after a successful
 * update therefore uses the device state from when the view model was created, not from when the
 * request completes.
 */
class CPUpdateViewModel(
    private val biometryHardwareDetected: Boolean,
    private val biometrySystemEnrolled: Boolean,
    private val previousPassword: String
) : AbstractLoadingViewModel() {

    companion object {

        /**
         * This is a custom getter, so every read builds a new Navigation instance instead of
         * reusing one stored object.
         */
        private val TO_BIOMETRY_ACTIVATION_DIALOG: Navigation.TO_FRAGMENT
            get() = Navigation.TO_FRAGMENT(
                NavDestination(
                    R.id.nav_action_customer_password_update_to_biometry_activation,
                    SharedBiometryActivationDialog.createArguments("1_request_key")
                )
            )

        private val TO_BIOMETRY_UNREGISTERED_DIALOG: Navigation.TO_FRAGMENT
            get() = Navigation.TO_FRAGMENT(
                NavDestination(
                    R.id.nav_action_customer_password_update_to_biometry_unregistered,
                    SharedBiometryUnregisteredDialog.createArgs("2_request_key")
                )
            )

        /**
         * Puts the given string into the capture dialog arguments as toEncrypt under
         * "password_key". The only caller passes the current new password.
         */
        private fun getToBiometryCaptureDialogObject(toEncrypt: String): Navigation.TO_FRAGMENT =
            Navigation.TO_FRAGMENT(
                NavDestination(
                    R.id.nav_action_customer_password_update_to_biometry_capture,
                    SharedBiometryCaptureDialog.createEncryptionArgs("3_request_key", "password_key", toEncrypt)
                )
            )

        /**
         * Stores the previous password under the same "e_var_1" key that Factory.create reads back
         * from the SavedStateHandle, so the two sides must change together.
         */
        fun passwordBundle(password: String): Bundle {
            return bundleOf("e_var_1" to password)
        }

    }

    /**
     * Holds the pending destination, or null when nothing is pending. The LiveData view gives the
     * current value to each new observer, so a destination stays visible until clearNavigation or
     * another navigation replaces it.
     */
    private val _navigation = MutableStateFlow<Navigation?>(null)
    val navigation = _navigation.asLiveData()

    /**
     * This is separate from the inherited loadingState. Only the 401, 400 and 403 branches of
     * updatePassword set it to true, and any edit to either field sets it back to false.
     */
    private val _loading = MutableStateFlow(false)
    val isLoading = _loading.asLiveData()

    private val _password = MutableStateFlow("")
    val password = _password.asLiveData()

    private val _confirmPassword = MutableStateFlow("")
    val confirmPassword = _confirmPassword.asLiveData()

    /**
     * Re-evaluates whenever either field changes. For example, "Abc" against "Abd" gives false
     * without checking the rules, while two equal strings still depend on checkPasswordRules
     * reporting them valid.
     */
    val buttonEnabled = _password.combine(_confirmPassword) { password, confirm ->
        password == confirm && password.checkPasswordRules().isValid()
    }.asLiveData()

    /**
     * Editing the field clears the _loading flag left by an earlier 401, 400 or 403 response.
     */
    fun setPassword(value: String) {
        _password.value = value
        _loading.value = false
    }

    fun setConfirmPassword(value: String) {
        _confirmPassword.value = value
        _loading.value = false
    }

    /**
     * Sends previousPassword and the current new password with the realm from the repository. Each
     * call starts a new collection in viewModelScope, which is cancelled when the view model is
     * cleared. A Loading box with no value marks the request as in flight, a Loading box with a
     * value carries the outcome, and Loaded turns the loading indicator off.
     */
    fun updatePassword() {
        with(ReworkedLaunchRepository) {
            authenticationUpdate(getRealm(), previousPassword, _password.value).onEachBox {
                when (it) {
                    AsyncBox.Loaded -> loadingState.value = false
                    is AsyncBox.Loading -> {
                        when (val resultBox = it.value) {
                            null -> loadingState.value = true
                            is ResultBox.Error -> {
                                when {
                                    resultBox.hasHttpCode(401) -> {
                                        _loading.value = true
                                    }
                                    resultBox.hasHttpCode(403, 400) -> {
                                        _loading.value = true
                                    }
                                    // Errors other than 401, 400 and 403 go to errorState: network
                                    // failures as NETWORK and everything else as UNKNOWN.
                                    resultBox.isNetworkError() -> {
                                        errorState.value = TechnicalError.NETWORK
                                    }
                                    else -> {
                                        errorState.value = TechnicalError.UNKNOWN
                                    }
                                }
                            }
                            is ResultBox.Success -> {
                                // Runs on every success before any routing, so the legacy value is
                                // cleared even when the screen then just finishes.
                                PrefHelper.clearLegacyKeyA()
                                // With no hardware, the screen finishes at once. With hardware but
                                // no enrollment, the unregistered dialog is shown only the first
                                // time, tracked by the BSRA flag. With enrollment, active biometry
                                // goes straight to capture; otherwise the activation dialog is
                                // offered once. For example, with hardware present, no enrollment
                                // and the flag unset, the code sets the flag and opens the
                                // unregistered dialog, and the next successful change in the same
                                // state finishes instead.
                                when {
                                    // skip fingerprint feature if device is incompatible
                                    !biometryHardwareDetected -> {
                                        finish()
                                    }
                                    // skip fingerprint feature if no fingerprint profile
                                    !biometrySystemEnrolled -> {
                                        when {
                                            PrefHelper.isBsraFlag() -> {
                                                finish()
                                            }
                                            else -> {
                                                // The flag is written before navigating, so the
                                                // dialog is not offered again even if the user
                                                // dismisses it.
                                                PrefHelper.setBsraFlag(true)
                                                _navigation.value = TO_BIOMETRY_UNREGISTERED_DIALOG
                                            }
                                        }
                                    }
                                    // check current activation then ask user to activate fingerprint feature
                                    else -> {
                                        when (BiometryProvider.isBiometryActivated()) {
                                            true -> {
                                                requestBiometryCapture()
                                            }
                                            else -> {
                                                when {
                                                    PrefHelper.isFingerprintActivationAsked() -> {
                                                        finish()
                                                    }
                                                    else -> {
                                                        // As with the BSRA flag, this is recorded before the
                                                        // dialog opens, so later successes with inactive
                                                        // biometry finish directly.
                                                        PrefHelper.setFingerprintActivationAsked(true)
                                                        _navigation.value = TO_BIOMETRY_ACTIVATION_DIALOG
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }.launchIn(viewModelScope)
        }
    }

    /**
     * Reads _password at call time, so whatever the field holds at that moment is what goes to the
     * capture dialog.
     */
    fun requestBiometryCapture() {
        _navigation.value = getToBiometryCaptureDialogObject(_password.value)
    }

    /**
     * Publishes a new FINISH instance on each call, which observers of navigation receive.
     */
    fun finish() {
        _navigation.value = Navigation.FINISH()
    }

    /**
     * Resetting to null stops a handled destination from reaching observers that attach later, for
     * example after a configuration change.
     */
    fun clearNavigation() {
        _navigation.value = null
    }

    /**
     * The biometry flags come from the caller. The args become the default values of the
     * SavedStateHandle, which is where the previous password is read from.
     */
    class Factory(
        private val biometryHardwareDetected: Boolean,
        private val biometrySystemEnrolled: Boolean,
        args: Bundle?,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, args) {

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // isAssignableFrom accepts CPUpdateViewModel or any of its supertypes. Any other class
            // falls through to the exception below.
            if (modelClass.isAssignableFrom(CPUpdateViewModel::class.java)) {
                // Because of the safe cast, a missing key and a non-String value both end in the
                // same IllegalArgumentException, so the view model is never built without a
                // previous password.
                val previousPassword = handle.get<Any>("e_var_1") as? String
                    ?: throw IllegalArgumentException("Missing extra: e_var_1")
                @Suppress("UNCHECKED_CAST")
                return CPUpdateViewModel(
                    biometryHardwareDetected,
                    biometrySystemEnrolled,
                    previousPassword
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }

    }

}
