/*
 * Checks the customer's current password, either typed or supplied by the biometric decryption
 * flow, and on success navigates to the password update screen with that password. State is held
 * in MutableStateFlows exposed to the screen as LiveData: the pending navigation, a wrong-password
 * flag, biometry availability and the typed text. authenticate maps each box emitted by the
 * repository call onto loading, error, navigation or password-error state. After handling a
 * navigation the screen should call clearNavigation, because LiveData hands its latest value to
 * every new observer and would otherwise replay it.
 */
package fr.selmevo.android.v3.feature.logged.customer.password.ui.verification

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
import fr.selmevo.android.v3.feature.logged.customer.password.ui.update.CPUpdateViewModel
import fr.selmevo.android.v3.feature.shared.biometry.capture.SharedBiometryCaptureDialog
import fr.selmevo.android.v3.util.extension.onEachBox
import fr.selmevo.android.v3.util.provider.BiometryProvider
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.Navigation
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn

class CPVerificationViewModel(
    private val biometryHardwareDetected: Boolean,
    private val biometrySystemEnrolled: Boolean
) : AbstractLoadingViewModel() {

    private val navigation = MutableStateFlow<Navigation?>(null)
    val navigationLiveData = navigation.asLiveData()

    private val passwordError = MutableStateFlow(false)
    val passwordErrorLiveData = passwordError.asLiveData()

    /**
     * Computed once at construction; afterwards it only changes when a supplied password is
     * rejected with HTTP 401, which sets it to false.
     */
    private val biometryEnabled = MutableStateFlow(canUseBiometry())
    val biometryEnabledLiveData = biometryEnabled.asLiveData()

    private val password = MutableStateFlow("")
    val passwordLiveData = password.asLiveData()

    /**
     * All four must hold. The two hardware flags are fixed by the factory, while the stored key
     * and activation are read again from BiometryProvider on every call.
     */
    private fun canUseBiometry(): Boolean =
        biometryHardwareDetected &&
                biometrySystemEnrolled &&
                BiometryProvider.hasStoredBiometryKey() &&
                BiometryProvider.isBiometryActivated()

    fun authenticate(password: String? = null) {
        // An explicit argument wins over the typed text. A blank typed value such as "   " returns
        // before any request is made; an explicit argument is used as given.
        val pswd = password ?: this.password.value.takeUnless { it.isBlank() } ?: return
        ReworkedLaunchRepository
            .authenticationVerification(realm = getRealm(), password = pswd)
            .onEachBox {
                // Loaded ends loading. A Loading box with a null value means the request is in
                // flight, and a non-null value carries the final Success or Error.
                if (it == AsyncBox.Loaded) loadingState.value = false
                else if (it is AsyncBox.Loading) {
                    it.value.also { box ->
                        if (box == null) loadingState.value = true
                        else if (box is ResultBox.Success) navigation.value = updateNavigation(pswd)
                        else if (box is ResultBox.Error) {
                            // HTTP 401 is treated as a wrong password, not as a technical error.
                            if (box.hasHttpCode(HttpURLConnection.HTTP_UNAUTHORIZED)) {
                                // If in biometry, reset the password
                                if (password != null) {
                                    // This branch only runs when the password came in as an
                                    // argument; a typed password that gets 401 only raises the
                                    // error flag.
                                    PrefHelper.clearLegacyKeyA()
                                    biometryEnabled.value = false
                                }
                                passwordError.value = true
                            } else if (box.isNetworkError()) errorState.value = TechnicalError.NETWORK
                            else errorState.value = TechnicalError.UNKNOWN
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Biometry availability is checked again here, and a missing stored legacy key also ends the
     * call with no navigation.
     */
    fun openBiometryCapture() {
        if (!canUseBiometry()) return
        val b64KeyA = PrefHelper.getLegacyKeyA() ?: return
        navigation.value = biometryCaptureNavigation(b64KeyA)
    }

    fun clearNavigation() {
        navigation.value = null
    }

    fun onPasswordChanged(value: String) {
        password.value = value
        // Any edit clears an earlier wrong-password flag.
        passwordError.value = false
    }

    class Factory(
        private val biometryHardwareDetected: Boolean,
        private val biometrySystemEnrolled: Boolean,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * Only CPVerificationViewModel can be built; any other requested class throws
         * IllegalArgumentException.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            @Suppress("UNCHECKED_CAST")
            if (modelClass.isAssignableFrom(CPVerificationViewModel::class.java))
                return CPVerificationViewModel(biometryHardwareDetected, biometrySystemEnrolled) as T
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    /**
     * Both builders return TO_FRAGMENT targets made of a navigation action id and an argument
     * bundle.
     */
    companion object {
        // region -------------- Navigation
        private fun biometryCaptureNavigation(toDecrypt: String) = Navigation.TO_FRAGMENT(
            NavDestination(
                R.id.nav_action_launch_customer_password_verification_to_biometry_capture,
                SharedBiometryCaptureDialog.createDecryptionArgs(
                    requestKey = "4_request_key",
                    passwordKey = "password_key",
                    toDecrypt = toDecrypt
                )
            )
        )

        /**
         * The password travels to the update screen inside the bundle built by
         * CPUpdateViewModel.passwordBundle.
         */
        private fun updateNavigation(password: String) = Navigation.TO_FRAGMENT(
            NavDestination(
                R.id.nav_action_customer_password_verification_to_update,
                CPUpdateViewModel.passwordBundle(password)
            )
        )
        // endregion
    }
}
