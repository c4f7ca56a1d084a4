/*
 * The screen collects the password for the launch sign-in and hands each edit to
 * LaunchAuthenticationViewModel. It observes that model's LiveData to drive the loader, the error
 * label, the biometry controls and navigation. The activity-scoped LaunchViewModel supplies the
 * background image and any previous session, which decides which identity, avatar and reset label
 * are shown. Biometric screens report back through fragment result listeners registered in
 * onCreate. Some outcomes authenticate, store a token or move on to the home or encryption step,
 * while some cancellations only inform the user. The text watcher is added in onStart and removed
 * in onStop, so it only listens while the fragment is started.
 */
package fr.selmevo.android.v3.feature.launch.ui.authentication

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LaunchAuthenticationBinding
import fr.selmevo.android.helper.CustomerHelper
import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.v3.data.business.BiometryError
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.LaunchViewModel
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.gone
import fr.selmevo.android.v3.util.extension.hideKeyboard
import fr.selmevo.android.v3.util.extension.launchActivity
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.extension.visible
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showToast
import fr.selmevo.android.v3.util.extension.showUnknownError
import fr.selmevo.android.v3.util.extension.updateText
import fr.selmevo.android.v3.util.extension.visibleIf
import fr.selmevo.android.v3.util.provider.BiometryProvider
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.Navigation
import fr.selmevo.android.v3.util.ui.getFragmentResult
import fr.selmevo.android.v3.util.ui.createIntent
import io.didomi.sdk.Didomi

class LaunchAuthenticationFragment : AbstractV3Fragment<FragmentV3LaunchAuthenticationBinding>(
    layoutId = R.layout.fragment_v3_launch_authentication,
    destinationId = R.id.nav_destination_launch_authentication,
    firebaseScreenKey = "scn_launch_authentication"
) {

    /**
     * Holds the watcher added in onStart so onStop can remove that exact instance. It stays null
     * until the first onStart, which makes the removal a no-op before then.
     */
    private var textWatcher: TextWatcher? = null

    private val launchViewModel by activityViewModels<LaunchViewModel>()
    /**
     * The factory lambda runs lazily on first access, so requireContext is only called then.
     * Hardware presence and fingerprint enrollment are read once at that moment and passed with
     * the arguments bundle and this fragment as owner.
     */
    private val authenticationViewModel by viewModels<LaunchAuthenticationViewModel> {
        val isHardwareDetected = BiometryProvider.isHardwareDetected(requireContext())
        val hasEnrolledFingerprints = BiometryProvider.hasEnrolledFingerprints(requireContext())
        LaunchAuthenticationViewModel.Factory(
            isHardwareDetected, hasEnrolledFingerprints, arguments, this
        )
    }

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // navigateTo returning null means the identification destination could not be reached, in
        // which case the lambda's argument is finished instead of navigating back.
        activity?.handleBackPress(this) {
            val goToIdentification =
                navigateTo(R.id.nav_destination_launch_identification) != null
            if (!goToIdentification) {
                it.finish()
            }
        }

        // Fragment result
        setFragmentResultListener("rk_b_01") { _, _ ->
            authenticationViewModel.goToHome()
        }
        // OK persists that fingerprint login is activated and continues to the biometry encryption
        // step. Any other result persists false and goes straight home.
        setFragmentResultListener("rk_b_02") { _, bundle ->
            when (bundle.getFragmentResult()) {
                FragmentResult.OK -> {
                    PrefHelper.setFingerprintActivated(true)
                    authenticationViewModel.navigateToBiometryEncrypt()
                }
                else -> {
                    PrefHelper.setFingerprintActivated(false)
                    authenticationViewModel.goToHome()
                }
            }
        }
        // Every cancellation reason ends in goToHome. The toast case goes home at once, while the
        // dialog cases wait for the dialog callback. OK requires a String under rk_b_05 and throws
        // otherwise.
        setFragmentResultListener("rk_b_03") { _, bundle ->
            when (val result = bundle.getFragmentResult()) {
                is FragmentResult.CANCELLED -> when (result.reason) {
                    BiometryError.CANCELLED -> {
                        showToast(R.string.shared_biometry_canceled_before_login)
                        authenticationViewModel.goToHome()
                    }
                    BiometryError.INVALIDED_KEY -> {
                        showInfoDialog(R.string.shared_biometry_key_invalidated) {
                            authenticationViewModel.goToHome()
                        }
                    }
                    else -> {
                        showInfoDialog(R.string.shared_biometry_error_unknown) {
                            authenticationViewModel.goToHome()
                        }
                    }
                }
                FragmentResult.OK -> {
                    val token = bundle["rk_b_05"] as? String ?: throw IllegalArgumentException(
                        "Missing extra: rk_b_05"
                    )
                    PrefHelper.setLegacyKeyA(token)
                    authenticationViewModel.goToHome()
                }
            }
        }
        // Unlike rk_b_03, a cancellation here only informs the user and leaves them on this screen
        // to type the password. OK forwards the rk_b_05 value to authenticate.
        setFragmentResultListener("rk_b_04") { _, bundle ->
            when (val result = bundle.getFragmentResult()) {
                is FragmentResult.CANCELLED -> when (result.reason) {
                    BiometryError.CANCELLED -> {
                        showToast(R.string.shared_biometry_canceled_base)
                    }
                    BiometryError.INVALIDED_KEY -> {
                        showInfoDialog(R.string.shared_biometry_key_invalidated)
                    }
                    else -> {
                        showUnknownError()
                    }
                }
                FragmentResult.OK -> {
                    // A missing extra is passed on as null, only a value of another type is rejected
                    val passwordEntered = bundle["rk_b_05"].let {
                        if (it != null && it !is String) {
                            throw IllegalArgumentException("Missing extra: rk_b_05")
                        }
                        it as String?
                    }
                    authenticationViewModel.authenticate(passwordEntered)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // A fresh watcher is created on each onStart. Removing it in onStop keeps watchers from
        // piling up on every return to the foreground, which would call updatePassword several
        // times per keystroke.
        binding.passwordEditor.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                authenticationViewModel.updatePassword(s.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        }.also {
            textWatcher = it
        })

        EulerianHelper.sendPageWithoutMap("saisie_code", "saisie_code", false)
    }

    override fun onStop() {
        super.onStop()

        textWatcher?.let {
            binding.passwordEditor.removeTextChangedListener(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the blurred variant of the shared welcome image is used as this screen's
        // background.
        launchViewModel.welcomeImage.observe(viewLifecycleOwner) { image ->
            binding.welcomeImage.setImageResource(image.blurred)
        }
        // Navigation is cleared before it is acted on, so a new observer after a configuration
        // change does not replay the same move.
        authenticationViewModel.navigation.observe(viewLifecycleOwner) { navigation ->
            if (navigation != null) {
                authenticationViewModel.clearNavigation()
                when (navigation) {
                    is Navigation.TO_ACTIVITY<*> -> activity?.launchActivity {
                        // NEW_TASK together with CLEAR_TASK discards the current task, so Back
                        // from the started activity cannot return to this launch flow.
                        createIntent(it, navigation.clazz)
                            .setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )
                    }
                    is Navigation.TO_FRAGMENT -> navigateToDestination(navigation.destination)
                    is Navigation.UP_FRAGMENT -> popBackStack()
                    else -> throw IllegalArgumentException("Implementation error")
                }
            }
        }
        // The loader follows the loading flag exactly: true shows it and false dismisses it.
        authenticationViewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) showLoader() else dismissLoader()
        }
        // A null error hides the label entirely. Otherwise the label becomes visible with the
        // error's text resource.
        authenticationViewModel.authenticationError.observe(viewLifecycleOwner) { passwordError ->
            if (passwordError == null) {
                binding.passwordErrorLabel.gone()
            } else {
                binding.passwordErrorLabel.visible()
                binding.passwordErrorLabel.setText(passwordError.labelRes)
            }
        }
        // When loading2 turns true, the loader is hidden and a dialog for the 400 password error
        // is shown. Dismissing it clears the previous session and navigates up.
        authenticationViewModel.loading2.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                authenticationViewModel.hideLoading()
                showInfoDialog(R.string.launch_authentication_password_error_400) {
                    launchViewModel.clearPreviousSession()
                    authenticationViewModel.navigateUp()
                }
            } }

        // The error is cleared before it is shown so it appears once. TechnicalError values other
        // than NETWORK and UNKNOWN are ignored.
        authenticationViewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                authenticationViewModel.clearError()
                when (error) {
                    TechnicalError.NETWORK -> showNetworkError()
                    TechnicalError.UNKNOWN -> showUnknownError()
                    else -> Unit
                }
            }
        }
        // The avatar is made INVISIBLE rather than GONE while biometry is shown, so it keeps its
        // space in the layout.
        authenticationViewModel.biometryEnabled.observe(viewLifecycleOwner) {
            if (it) {
                binding.actionBiometry.visibility = View.VISIBLE
                binding.separatorView.visibility = View.VISIBLE
                binding.avatarImage.visibility = View.INVISIBLE
            } else {
                binding.actionBiometry.visibility = View.GONE
                binding.separatorView.visibility = View.GONE
                binding.avatarImage.visibility = View.VISIBLE
            }
        }
        // The model's password is written back into the editor, and validation is enabled from 8
        // characters. For example, "1234567" leaves the button disabled, while "12345678" enables
        // it.
        authenticationViewModel.password.observe(viewLifecycleOwner) { password ->
            binding.passwordEditor.updateText(password)
            binding.actionValidation.isEnabled = password.length >= 8
        }

        // Without a stored identification, the label shows the view model's identifier with reset
        // label 1. The legacy action is visible only for the LEGACY identification form.
        if (launchViewModel.previousSession?.identification == null) {
            binding.avatarImage.visibility = View.INVISIBLE
            binding.identificationLabel.text = authenticationViewModel.identification.identifier
            binding.actionResetAccount.text = getString(R.string.launch_authentication_reset_account_label_1)
            binding.actionLegacy.visibleIf {
                authenticationViewModel.identification is IdentificationForm.LEGACY
            }
        } else {
            // With a previous session, the avatar is loaded from its customer id and civility,
            // reset label 2 is used and the legacy action is hidden.
            CustomerHelper.loadAvatar(
                requireActivity(),
                binding.avatarImage,
                launchViewModel.previousSession?.customerId,
                launchViewModel.previousSession?.civility,
                false
            )
            binding.actionResetAccount.text = getString(R.string.launch_authentication_reset_account_label_2)
            binding.actionLegacy.visibility = View.GONE
            // The session's full name is preferred, falling back to the identifier when it is
            // null.
            binding.identificationLabel.text = if (launchViewModel.previousSession?.fullName == null)
                authenticationViewModel.identification.identifier
            else
                launchViewModel.previousSession?.fullName
        }

        // The keyboard Done action and the validate button both call authenticate with no
        // argument, unlike the rk_b_04 path, which passes the returned value.
        binding.passwordEditor.setOnEditorActionListener(this::handleEditorAction)
        binding.actionValidation.setOnClickListenerWithLog {
            it.hideKeyboard()
            authenticationViewModel.authenticate()
        }
        binding.actionBiometry.setOnClickListenerWithLog {
            authenticationViewModel.navigateToFingerprintLogin()
        }
        // Tapping the error label only goes back for non-LEGACY identification, marking the launch
        // navigation done before navigating up.
        binding.passwordErrorLabel.setOnClickListenerWithLog {
            if (authenticationViewModel.identification !is IdentificationForm.LEGACY) {
                launchViewModel.markNavigationDone()
                authenticationViewModel.navigateUp()
            }
        }
        binding.actionEmergency.setOnClickListenerWithLog {
            authenticationViewModel.navigateToEmergency()
        }
        binding.actionHelp.setOnClickListenerWithLog {
            authenticationViewModel.navigateToCodeReset()
        }
        // Resetting the account drops the previous session first, so the screen that is returned
        // to no longer sees it.
        binding.actionResetAccount.setOnClickListenerWithLog {
            launchViewModel.clearPreviousSession()
            authenticationViewModel.navigateUp()
        }
        binding.actionLegacy.setOnClickListenerWithLog {
            launchViewModel.markNavigationDone()
            authenticationViewModel.navigateUp()
        }

        // The Didomi UI is set up with the current activity each time the view is created.
        Didomi.getInstance().setupUI(activity)
    }

    /**
     * Only IME_ACTION_DONE is consumed, by returning true after hiding the keyboard and
     * authenticating. Other actions return false so the editor's default handling still runs.
     */
    private fun handleEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                activity?.hideKeyboard()
                authenticationViewModel.authenticate()
                true
            }
            else -> false
        }
    }
}
