/*
 * Drives the password and biometric login screen: navigation, inline error, extra loading flag,
 * biometry availability and typed password live in MutableStateFlows and are exposed to the screen
 * as LiveData. authenticate() collects the repository's authentication flow in viewModelScope and
 * turns each emitted box into a spinner state, a navigation target, an error label or a technical
 * error. After a successful login it picks between home and a biometry setup step from the
 * hardware, enrollment, stored-key and preference flags. A navigation value stays set until
 * clearNavigation() runs, so the observer must reset it after acting on it.
 */
package fr.selmevo.android.v3.feature.launch.ui.authentication

import android.os.Bundle
import androidx.annotation.StringRes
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
import fr.selmevo.android.ui.activity.impl.RecoveryActivity
import fr.selmevo.android.ui.activity.impl.home.HomeActivity
import fr.selmevo.android.v3.data.container.AsyncBox
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.hasHttpCode
import fr.selmevo.android.v3.data.container.hasLegacyCode
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.container.isUnauthorized
import fr.selmevo.android.v3.data.repository.launch.ReworkedLaunchRepository
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm.LEGACY
import fr.selmevo.android.v3.feature.base.AbstractLoadingViewModel
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.ui.authentication_locked.LaunchAuthenticationLockedDialog
import fr.selmevo.android.v3.feature.launch.ui.code_reset_1.LaunchCodeReset1ViewModel
import fr.selmevo.android.v3.feature.shared.biometry.activation.SharedBiometryActivationDialog
import fr.selmevo.android.v3.feature.shared.biometry.capture.SharedBiometryCaptureDialog
import fr.selmevo.android.v3.feature.shared.biometry.unregistered.SharedBiometryUnregisteredDialog
import fr.selmevo.android.v3.util.extension.onEachBox
import fr.selmevo.android.v3.util.provider.BiometryProvider
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.Navigation
import fr.selmevo.android.v3.util.ui.Navigation.TO_ACTIVITY
import fr.selmevo.android.v3.util.ui.Navigation.TO_FRAGMENT
import fr.selmevo.android.v3.util.ui.Navigation.UP_FRAGMENT
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn

/**
 * biometryHardware and biometryEnrolled are fixed for the ViewModel's lifetime, while
 * identification comes from saved state through Factory.
 */
class LaunchAuthenticationViewModel(
    private val biometryHardware: Boolean,
    private val biometryEnrolled: Boolean,
    val identification: IdentificationForm,
) : AbstractLoadingViewModel() {
    
    /**
     * Being state-backed, the latest target is re-delivered to every new observer until
     * clearNavigation() nulls it.
     */
    private val _navigation: MutableStateFlow<Navigation?> = MutableStateFlow(null)
    val navigation: LiveData<Navigation?> = _navigation.asLiveData()
    
    private val _authenticationError: MutableStateFlow<AuthenticationError?> = MutableStateFlow(null)
    val authenticationError: LiveData<AuthenticationError?> = _authenticationError.asLiveData()
    
    /**
     * Separate from the base class loadingState: only a 403 or 400 answer sets it to true, and
     * only hideLoading() sets it back.
     */
    private val _loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loading2: LiveData<Boolean> = _loading.asLiveData()
    
    /**
     * Seeded once at construction; afterwards it only changes when an unauthorized biometric login
     * forces it to false.
     */
    private val _biometryEnabled: MutableStateFlow<Boolean> = MutableStateFlow(isBiometryAvailable())
    val biometryEnabled: LiveData<Boolean> = _biometryEnabled.asLiveData()
    
    private val _password: MutableStateFlow<String> = MutableStateFlow("")
    val password: LiveData<String> = _password.asLiveData()
    
    /**
     * All four conditions must hold; the stored key and activation flag are read from
     * BiometryProvider on every call, so the result can change between calls.
     */
    private fun isBiometryAvailable(): Boolean = with(BiometryProvider) {
        biometryHardware && biometryEnrolled && hasStoredBiometryKey() && isBiometryActivated()
    }
    
    /**
     * When biometry is ready, the screen opens straight onto the fingerprint capture that decrypts
     * the stored value.
     */
    init {
        if (isBiometryAvailable()) {
            navigateToFingerprintLogin()
        }
    }
    
    fun goToHome() {
        _navigation.value = createHomeNavigation()
    }
    
    fun navigateUp() {
        _navigation.value = UP_FRAGMENT()
    }
    
    fun hideLoading() {
        _loading.value = false
    }
    
    fun clearNavigation() {
        _navigation.value = null
    }
    
    /**
     * Typing clears any shown error, so a stale label disappears with the first edit.
     */
    fun updatePassword(value: String) {
        _password.value = value
        _authenticationError.value = null
    }
    
    /**
     * A non-null argument marks a login with a biometrically decrypted password, which the
     * unauthorized branch relies on; a null argument uses the typed field. Each call starts its
     * own collection in viewModelScope.
     */
    fun authenticate(password: String? = null) {
        // An explicit argument is used as is, even blank; a typed value of "  " gives null from
        // takeIf and the call returns without a request.
        val currentPassword = password ?: _password.value.takeIf { it.isNotBlank() } ?: return
        
        ReworkedLaunchRepository
            .authentication(
                realm = getRealm(),
                identification = identification,
                password = currentPassword,
            ).onEachBox { box ->
                when (box) {
                    is AsyncBox.Loaded -> {
                        // The outcome itself arrives inside AsyncBox.Loading, so Loaded only ends
                        // the spinner.
                        loadingState.value = false
                    }
                    
                    is AsyncBox.Loading -> when (val inner = box.value) {
                        // A Loading box with no value means the request is still in flight.
                        null -> {
                            loadingState.value = true
                        }
                        
                        is ResultBox.Success -> {
                            // The first matching branch wins: with no hardware the user goes home
                            // whatever the flags; with hardware, enrollment, activation and no
                            // stored key, the typed password is sent to encryption.
                            when {
                                !biometryHardware -> {
                                    goToHome()
                                }
                                
                                !biometryEnrolled -> {
                                    // The unregistered prompt appears once: the flag is set before
                                    // navigating, so later successful logins go home.
                                    if (PrefHelper.isBsraFlag()) {
                                        goToHome()
                                    } else {
                                        PrefHelper.setBsraFlag(true)
                                        _navigation.value = createBiometryUnregisteredNavigation()
                                    }
                                }
                                
                                BiometryProvider.isBiometryActivated() -> {
                                    when {
                                        BiometryProvider.hasStoredBiometryKey() -> {
                                            goToHome()
                                        }
                                        
                                        else -> {
                                            // Encrypts _password.value, the typed field, not the
                                            // authenticate() argument.
                                            navigateToBiometryEncrypt()
                                        }
                                    }
                                }
                                
                                else -> {
                                    // Activation is offered only once per the stored preference,
                                    // then every later login goes home.
                                    if (PrefHelper.isFingerprintActivationAsked()) {
                                        goToHome()
                                    } else {
                                        PrefHelper.setFingerprintActivationAsked(true)
                                        _navigation.value = createBiometryActivationNavigation()
                                    }
                                }
                            }
                        }
                        
                        is ResultBox.Error -> when {
                            // Unauthorized answers are checked first, so they never fall through
                            // to the HTTP or network branches.
                            inner.isUnauthorized() -> {
                                // On efface la clef de chiffrement de la valeur stockée si on était dans le cas d'une
                                // authentification via biométrie
                                password?.let {
                                    // Hides the biometric option for the rest of this ViewModel's
                                    // life as well.
                                    PrefHelper.clearLegacyKeyA()
                                    
                                    _biometryEnabled.value = false
                                }
                                
                                when {
                                    // This specific legacy code opens the locked dialog instead of
                                    // an inline error.
                                    inner.hasLegacyCode("401_0001") -> {
                                        _navigation.value = createLockedNavigation(identification)
                                    }
                                    
                                    else -> {
                                        // The error label depends only on whether the
                                        // identification form is LEGACY.
                                        _authenticationError.value = if (identification is LEGACY) {
                                            AuthenticationError.FROM_LEGACY
                                        } else {
                                            AuthenticationError.FROM_BASE
                                        }
                                    }
                                }
                            }
                            
                            // Raises the extra loading flag exposed as loading2; nothing here
                            // resets it except hideLoading().
                            inner.hasHttpCode(403, 400) -> {
                                _loading.value = true
                            }
                            
                            // Network failures go to the base class error state rather than an
                            // inline message.
                            inner.isNetworkError() -> {
                                errorState.value = TechnicalError.NETWORK
                            }
                            
                            // This legacy code sends the user to the recovery activity.
                            inner.hasLegacyCode("100031") -> {
                                _navigation.value = createRecoveryNavigation()
                            }
                            
                            else -> {
                                // Any unmatched error is reported as an unknown technical error.
                                errorState.value = TechnicalError.UNKNOWN
                            }
                        }
                    }
                }
            }.launchIn(viewModelScope)
    }
    
    /**
     * Rechecks availability because the screen can call this directly; the stored encrypted value
     * is handed to the capture dialog for decryption.
     */
    fun navigateToFingerprintLogin() {
        if (!isBiometryAvailable()) return
        
        val toDecrypt = PrefHelper.getLegacyKeyA()
        
        _navigation.value = createBiometryDecryptNavigation(toDecrypt)
    }
    
    fun navigateToBiometryEncrypt() {
        // Whatever is in the password field at call time is encrypted, even if empty.
        val toEncrypt = _password.value
        
        _navigation.value = createBiometryEncryptNavigation(toEncrypt)
    }
    
    fun navigateToCodeReset() {
        // The code reset flow receives the same identification used for login.
        _navigation.value = LaunchCodeReset1ViewModel.toCodeReset1(identification)
    }
    
    fun navigateToEmergency() {
        _navigation.value = createEmergencyNavigation()
    }
    
    /**
     * Each error maps to a string resource the screen displays.
     */
    enum class AuthenticationError(
        @StringRes val labelRes: Int,
    ) {
        FROM_BASE(R.string.launch_authentication_password_error_base),
        FROM_LEGACY(R.string.launch_authentication_password_error_legacy),
    }
    
    /**
     * Builds the ViewModel from the caller's biometry flags and the identification in the
     * saved-state arguments.
     */
    class Factory(
        private val biometryHardware: Boolean,
        private val biometryEnrolled: Boolean,
        arguments: Bundle?,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, arguments) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return when {
                modelClass.isAssignableFrom(LaunchAuthenticationViewModel::class.java) -> {
                    // A missing entry or one of another type fails immediately with
                    // IllegalArgumentException.
                    val identification: IdentificationForm = handle.get<Any>("e_var_1") as? IdentificationForm
                        ?: throw IllegalArgumentException("Missing extra: e_var_1")
                    // The unchecked cast holds because isAssignableFrom matched this class.
                    LaunchAuthenticationViewModel(biometryHardware, biometryEnrolled, identification) as T
                }
                
                else -> throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
    
    companion object {
        /**
         * Writes the same "e_var_1" key the Factory reads; both must stay in sync.
         */
        fun toBundle(identification: IdentificationForm): Bundle = bundleOf(
            "e_var_1" to identification,
        )
        
        private fun createHomeNavigation(): TO_ACTIVITY<HomeActivity> = TO_ACTIVITY(HomeActivity::class.java)
        
        /**
         * The locked dialog receives false and the identification as its arguments.
         */
        private fun createLockedNavigation(identification: IdentificationForm): TO_FRAGMENT = TO_FRAGMENT(
            destination = NavDestination(
                navAction = R.id.nav_action_launch_authentication_to_authentication_locked,
                args = LaunchAuthenticationLockedDialog.createArguments(false, identification),
            )
        )
        
        private fun createBiometryActivationNavigation(): TO_FRAGMENT = TO_FRAGMENT(
            destination = NavDestination(
                navAction = R.id.nav_action_launch_authentication_to_biometry_activation,
                args = SharedBiometryActivationDialog.createArguments("rk_b_02"),
            )
        )
        
        /**
         * Decrypt and encrypt share one navigation action and differ only in the argument builder
         * and keys.
         */
        private fun createBiometryDecryptNavigation(toDecrypt: String): TO_FRAGMENT = TO_FRAGMENT(
            destination = NavDestination(
                navAction = R.id.nav_action_launch_authentication_to_biometry_capture,
                args = SharedBiometryCaptureDialog.createDecryptionArgs("rk_b_04", "rk_b_05", toDecrypt),
            )
        )
        
        private fun createBiometryEncryptNavigation(toEncrypt: String): TO_FRAGMENT = TO_FRAGMENT(
            destination = NavDestination(
                navAction = R.id.nav_action_launch_authentication_to_biometry_capture,
                args = SharedBiometryCaptureDialog.createEncryptionArgs("rk_b_03", "rk_b_05", toEncrypt),
            )
        )
        
        private fun createBiometryUnregisteredNavigation(): TO_FRAGMENT = TO_FRAGMENT(
            destination = NavDestination(
                navAction = R.id.nav_action_launch_authentication_to_biometry_unregistered,
                args = SharedBiometryUnregisteredDialog.createArgs("rk_b_01"),
            )
        )
        
        private fun createRecoveryNavigation(): TO_ACTIVITY<RecoveryActivity> = TO_ACTIVITY(RecoveryActivity::class.java)
        
        /**
         * The emergency destination takes no arguments.
         */
        private fun createEmergencyNavigation(): TO_FRAGMENT = TO_FRAGMENT(
            destination = NavDestination(navAction = R.id.nav_action_launch_authentication_to_emergency)
        )
    }
}
