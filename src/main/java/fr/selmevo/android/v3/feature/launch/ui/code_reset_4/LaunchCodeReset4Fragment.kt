/*
 * Lets the user type a new password twice and mirrors both fields into a view model, then draws
 * what the view model exposes: rule labels, error text, loader, validate button and navigation.
 * Text watchers are attached in onStart and removed in onStop, so edits reach the view model only
 * while the screen is started. Observers set in onViewCreated follow viewLifecycleOwner, and
 * navigation and technical errors are consumed as soon as they arrive so that each acts once.
 * Result listeners set in onCreate handle the outcomes of dialogs keyed "rk_d_01", "rk_d_02" and
 * "rk_d_03", and most of their branches finish by asking the view model for the next destination.
 */
package fr.selmevo.android.v3.feature.launch.ui.code_reset_4

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LaunchCodeReset4Binding
import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.data.business.BiometryError
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.util.extension.checkPasswordRules
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.launchActivity
import fr.selmevo.android.v3.util.extension.resetRule
import fr.selmevo.android.v3.util.extension.setRuleValid
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showToast
import fr.selmevo.android.v3.util.extension.showUnknownError
import fr.selmevo.android.v3.util.extension.updateText
import fr.selmevo.android.v3.util.provider.BiometryProvider
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.Navigation
import fr.selmevo.android.v3.util.ui.getFragmentResult
import fr.selmevo.android.v3.util.ui.createIntent

/**
 * The base class receives the layout, this screen's navigation destination id and the screen name
 * string.
 */
class LaunchCodeReset4Fragment :
    AbstractV3Fragment<FragmentV3LaunchCodeReset4Binding>(R.layout.fragment_v3_launch_code_reset_4, R.id.nav_destination_launch_code_reset_4, "scn_launch_code_reset_4") {

    // Password editor listeners
    private var passwordWatcher1: TextWatcher? = null
    /**
     * Both watchers are kept in fields so that onStop can remove the same instances onStart added;
     * without that, each restart would stack another listener and every keystroke would be
     * forwarded several times.
     */
    private var passwordWatcher2: TextWatcher? = null

    // View model
    private val viewModel by viewModels<LaunchCodeReset4ViewModel> {
        // The factory runs lazily on first access, so biometric hardware and enrolled fingerprints
        // are read from the context at that moment; requireContext throws if the fragment is not
        // attached, which holds for the lifecycle callbacks below.
        LaunchCodeReset4ViewModel.Factory(BiometryProvider.isHardwareDetected(requireContext()), BiometryProvider.hasEnrolledFingerprints(requireContext()), arguments, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Init back pressed handling
        activity?.handleBackPress(this) {
            // Back press does not leave at once: an info dialog asks first, and only its
            // confirmation navigates up with the authentication and identification destination
            // ids.
            showInfoDialog(R.string.launch_reset_4_action_back) {
                navigateUp(
                    R.id.nav_destination_launch_authentication,
                    R.id.nav_destination_launch_identification
                )
            }
        }

        // Init fingerprint dialog listeners
        setFragmentResultListener("rk_d_02") { _, bundle ->
            if (bundle.getFragmentResult() == FragmentResult.OK) {
                // Save fingerprint enabled state
                PrefHelper.setFingerprintActivated(true)

                // Go to destination
                viewModel.activateBiometry()
            } else {
                // Save fingerprint enabled state
                PrefHelper.setFingerprintActivated(false)

                // Go to destination
                viewModel.navigateToNextDestination()
            }
        }

        // Init dialog listeners
        setFragmentResultListener("rk_d_01") { _, _ ->
            viewModel.navigateToNextDestination()
        }

        // An OK result stores the returned string and moves on, a CANCELLED result branches on its
        // reason, and any other result is ignored.
        setFragmentResultListener("rk_d_03") { _, bundle ->
            when (val result = bundle.getFragmentResult()) {
                FragmentResult.OK -> {
                    // The as? cast gives null both when the extra is absent and when it is not a
                    // String, so in either case requireNotNull throws an IllegalArgumentException
                    // with this message instead of storing a bad value.
                    PrefHelper.setLegacyKeyA(requireNotNull(bundle.get("rk_d_04") as? String) { "Missing extra: rk_d_04" })

                    // Go to destination
                    viewModel.navigateToNextDestination()
                }

                is FragmentResult.CANCELLED -> when (result.reason) {
                    // A user cancellation only shows a toast and then continues to the next
                    // destination without a dialog.
                    BiometryError.CANCELLED -> {
                        // Show cancelled toast
                        showToast(R.string.shared_biometry_canceled_before_login)

                        // Go to destination
                        viewModel.navigateToNextDestination()
                    }

                    // An invalidated key shows its own message, but after the dialog the flow
                    // still moves on, just as it does for unknown errors.
                    BiometryError.INVALIDED_KEY -> {
                        // Display warning dialog
                        showInfoDialog(R.string.shared_biometry_key_invalidated) {
                            // Go to destination
                            viewModel.navigateToNextDestination()
                        }
                    }

                    else -> {
                        // Display warning dialog
                        showInfoDialog(R.string.shared_biometry_error_unknown) {
                            // Go to destination
                            viewModel.navigateToNextDestination()
                        }
                    }
                }

                else -> {}
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Init new password editors listener
        passwordWatcher1 = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // Un-used
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Un-used
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.onNewPasswordChanged(s.toString())
            }
        }
        // Added after super.onStart so the binding's view exists; every change sends the whole
        // current text to the view model.
        binding.inputEditorPassword1.addTextChangedListener(passwordWatcher1)

        // Init confirm password editors listener
        passwordWatcher2 = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // Un-used
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Un-used
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.onConfirmPasswordChanged(s.toString())
            }
        }
        // The confirm field is watched separately and feeds a different view model input, so both
        // values can be compared there.
        binding.inputEditorPassword2.addTextChangedListener(passwordWatcher2)

        // Track analytics
        EulerianHelper.sendPageWithoutMap("saisie_code", "saisie_code", false)
    }

    override fun onStop() {
        super.onStop()

        // Remove password editors listener
        passwordWatcher1?.also { binding.inputEditorPassword1.removeTextChangedListener(it) }
        // The safe calls skip a watcher that was never created, and the fields are not cleared, so
        // the next onStart simply replaces them.
        passwordWatcher2?.also { binding.inputEditorPassword2.removeTextChangedListener(it) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Each observer below is tied to viewLifecycleOwner and detaches when the view is
        // destroyed; navigation is consumed before it is acted on so a re-created view does not
        // replay it, an activity target is started with NEW_TASK and CLEAR_TASK so it replaces the
        // current task, and any other Navigation type throws.
        super.onViewCreated(view, savedInstanceState)

        // Init navigation listener
        viewModel.navigation().observe(viewLifecycleOwner) { navigationOrNull ->
            navigationOrNull?.also {
                // Consume navigation
                viewModel.consumeNavigation()

                // Implement navigation
                when (it) {
                    is Navigation.TO_FRAGMENT -> navigateToDestination(it.destination)
                    is Navigation.TO_ACTIVITY<*> -> activity?.launchActivity { context ->
                        createIntent(
                            context,
                            it.clazz
                        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    else -> throw IllegalArgumentException("Implementation error")
                }
            }
        }

        // Init loader listener
        viewModel.loading().observe(viewLifecycleOwner) { isLoading ->
            when (isLoading) {
                // Any value other than true dismisses the loader.
                true -> showLoader()
                else -> dismissLoader()
            }
        }

        // Init error listener
        viewModel.authenticationError().observe(viewLifecycleOwner) { errorOrNull ->
            when (errorOrNull) {
                // A null error hides the message; a non-null error shows its text.
                null -> binding.errorPasswordText.visibility = View.GONE
                else -> {
                    binding.errorPasswordText.text = errorOrNull.text
                    binding.errorPasswordText.visibility = View.VISIBLE
                }
            }
        }

        // Init expired error listener
        viewModel.expiredError().observe(viewLifecycleOwner) { isExpiredError ->
            when (isExpiredError) {
                // Only true shows the expired dialog, and confirming it leaves the screen the same
                // way back press does.
                true -> {
                    showInfoDialog(R.string.launch_reset_3_error_expired_label) {
                        navigateUp(
                            R.id.nav_destination_launch_authentication,
                            R.id.nav_destination_launch_identification
                        )
                    }
                }
                else -> {}
            }
        }

        // Init dialog error listeners
        viewModel.technicalError().observe(viewLifecycleOwner) { errorOrNull ->
            errorOrNull?.also {
                // Consume error
                viewModel.consumeTechnicalError()

                // The error is consumed first; NETWORK and UNKNOWN each show their own message and
                // other values are dropped.
                when (it) {
                    TechnicalError.NETWORK -> showNetworkError()
                    TechnicalError.UNKNOWN -> showUnknownError()
                    else -> {}
                }
            }
        }

        // Init new password editor state listener
        viewModel.newPassword().observe(viewLifecycleOwner) { password ->
            binding.inputEditorPassword1.updateText(password)
            // An empty password resets all five labels to neutral instead of marking them failed;
            // for example, typing one character and deleting it takes the labels from checked back
            // to reset.
            when (password.isEmpty()) {
                true -> {
                    binding.labelRule1.resetRule()
                    binding.labelRule2.resetRule()
                    binding.labelRule3.resetRule()
                    binding.labelRule4.resetRule()
                    binding.labelRule5.resetRule()
                }

                false -> {
                    // Any non-empty text is checked against every rule, and each label shows its
                    // own result.
                    val validedRules = password.checkPasswordRules()
                    binding.labelRule1.setRuleValid(validedRules.rule1)
                    binding.labelRule2.setRuleValid(validedRules.rule2)
                    binding.labelRule3.setRuleValid(validedRules.rule3)
                    binding.labelRule4.setRuleValid(validedRules.rule4)
                    binding.labelRule5.setRuleValid(validedRules.rule5)
                }
            }
        }

        // Init confirm password editor state listener
        viewModel.confirmPassword().observe(viewLifecycleOwner) { password ->
            binding.inputEditorPassword2.updateText(password)
        }

        // Init validate button enable state listener
        viewModel.validateEnabled().observe(viewLifecycleOwner) { isEnabled ->
            binding.validationAction.isEnabled = isEnabled
        }

        // Init CTA validate button
        binding.validationAction.setOnClickListener {
            // The click is logged before the view model acts on it; whether the button can be
            // pressed at all follows validateEnabled.
            CrashlyticsUtil.logClick(it)

            viewModel.onValidateClicked()
        }
    }
}
