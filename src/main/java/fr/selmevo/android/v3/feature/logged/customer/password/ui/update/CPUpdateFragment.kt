/*
 * Shows a screen where a logged-in customer types a new password and its confirmation. Each edit
 * goes to CPUpdateViewModel, and the fragment draws the view model's LiveData back onto the
 * screen: the rule labels, the error text, the loader, the enabled state of the button and
 * navigation. Three fragment-result listeners take the outcomes of screens reached through that
 * navigation, save preference flags and tell the view model to continue or finish. The text
 * watchers exist only between onStart and onStop, so edits reach the view model only while the
 * screen is started.
 */
package fr.selmevo.android.v3.feature.logged.customer.password.ui.update

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogCustomerPasswordUpdateBinding
import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.data.business.BiometryError
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.util.extension.checkPasswordRules
import fr.selmevo.android.v3.util.extension.resetRule
import fr.selmevo.android.v3.util.extension.setRuleValid
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showToast
import fr.selmevo.android.v3.util.extension.showUnknownError
import fr.selmevo.android.v3.util.extension.updateText
import fr.selmevo.android.v3.util.extension.visibleIf
import fr.selmevo.android.v3.util.provider.BiometryProvider
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.Navigation
import fr.selmevo.android.v3.util.ui.getFragmentResult

/**
 * Gives the base class the layout, the navigation destination and the analytics screen key used
 * for this screen.
 */
class CPUpdateFragment : AbstractV3Fragment<FragmentV3LogCustomerPasswordUpdateBinding>(
    layoutId = R.layout.fragment_v3_log_customer_password_update,
    destinationId = R.id.nav_destination_customer_password_update,
    firebaseScreenKey = "scn_log_customer_password_update",
) {

    /**
     * The biometry checks run once, when the view model is first created, so a fingerprint
     * enrolled later is not seen by this instance.
     */
    private val viewModel by viewModels<CPUpdateViewModel> {
        // The factory gets the two biometry flags, the fragment arguments and the fragment itself.
        CPUpdateViewModel.Factory(
            BiometryProvider.isHardwareDetected(requireContext()),
            BiometryProvider.hasEnrolledFingerprints(requireContext()),
            arguments,
            this
        )
    }

    /**
     * Kept so that onStop removes exactly the watchers that onStart added.
     */
    private var passwordWatcher1: TextWatcher? = null
    private var passwordWatcher2: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press finishes the whole activity instead of popping this fragment.
        activity?.handleBackPress(this) { it.finish() }

        // An OK result turns fingerprint use on and starts the biometry capture. Any other result,
        // including one with no readable value, turns it off and ends the flow.
        setFragmentResultListener("1_request_key") { _, bundle ->
            when (bundle.getFragmentResult()) {
                FragmentResult.OK -> {
                    PrefHelper.setFingerprintActivated(true)
                    viewModel.requestBiometryCapture()
                }
                else -> {
                    PrefHelper.setFingerprintActivated(false)
                    viewModel.finish()
                }
            }
        }

        // The bundle is ignored, so any result on this key ends the flow.
        setFragmentResultListener("2_request_key") { _, _ ->
            viewModel.finish()
        }

        setFragmentResultListener("3_request_key") { _, bundle ->
            when (val result = bundle.getFragmentResult()) {
                FragmentResult.OK -> {
                    // `as?` yields null for a missing value or a non-String value, and the elvis
                    // operator then throws, so both cases fail the same way.
                    val password = bundle.get("password_key") as? String
                        ?: throw IllegalArgumentException("Missing extra: password_key")

                    // The password from the result is saved in preferences before the flow
                    // finishes.
                    PrefHelper.setLegacyKeyA(password)

                    viewModel.finish()
                }
                is FragmentResult.CANCELLED -> {
                    when (result.reason) {
                        // A user cancel only shows a message, while an invalidated key or any
                        // other error shows a dialog whose dismissal also ends the flow.
                        BiometryError.CANCELLED -> {
                            showToast(R.string.shared_biometry_canceled_base)

                            viewModel.finish()
                        }
                        BiometryError.INVALIDED_KEY -> {
                            showInfoDialog(
                                messageRes = R.string.shared_biometry_key_invalidated,
                                listener = { viewModel.finish() }
                            )
                        }
                        else -> {
                            showInfoDialog(
                                messageRes = R.string.shared_biometry_error_unknown,
                                listener = { viewModel.finish() }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // doAfterTextChanged returns the watcher it adds. Because onStart runs again after every
        // stop, the removal in onStop stops watchers from piling up and calling the view model
        // several times per edit.
        passwordWatcher1 = binding.inputEditorPassword1.doAfterTextChanged { viewModel.setPassword(it.toString()) }
        passwordWatcher2 = binding.inputEditorPassword2.doAfterTextChanged { viewModel.setConfirmPassword(it.toString()) }

        // Runs on every start, so the page is reported again each time the screen comes back to
        // the foreground.
        EulerianHelper.sendPageWithoutMap("saisie_code", "saisie_code", false)
    }

    override fun onStop() {
        super.onStop()

        passwordWatcher1?.also { binding.inputEditorPassword1.removeTextChangedListener(it) }
        passwordWatcher2?.also { binding.inputEditorPassword2.removeTextChangedListener(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LiveData gives its last value again to a new observer, for example after the view is
        // recreated. Clearing the event first, and skipping null, stops one navigation from
        // running twice.
        viewModel.navigation.observe(viewLifecycleOwner) {
            it?.run {
                viewModel.clearNavigation()
                // Only TO_FRAGMENT and FINISH are handled; any other Navigation value throws.
                when (this) {
                    is Navigation.TO_FRAGMENT -> navigateToDestination(destination)
                    is Navigation.FINISH -> activity?.finish()
                    else -> throw IllegalArgumentException("Implementation error")
                }
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) showLoader() else dismissLoader()
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            // The password error shows while isLoading is true, which the view model sets when the
            // update is refused (401, 403, 400) and clears when a field is edited.
            binding.errorPassword.visibleIf { it }
        }

        viewModel.error.observe(viewLifecycleOwner) {
            // Cleared before display for the same reason as navigation. Only NETWORK and UNKNOWN
            // show an error, and other values are dropped.
            if (it != null) {
                viewModel.clearError()

                when (it) {
                    TechnicalError.NETWORK -> showNetworkError()
                    TechnicalError.UNKNOWN -> showUnknownError()
                    else -> Unit
                }
            }
        }

        viewModel.password.observe(viewLifecycleOwner) {
            // Writes the view model's value back into the field that produced it, so the field
            // also shows values the view model sets itself.
            binding.inputEditorPassword1.updateText(it)

            // An empty password puts all five labels back to their neutral state instead of
            // marking them as failed. Otherwise each label shows the matching result from
            // checkPasswordRules.
            if (it.isEmpty()) {
                binding.labelRule1.resetRule()
                binding.labelRule2.resetRule()
                binding.labelRule3.resetRule()
                binding.labelRule4.resetRule()
                binding.labelRule5.resetRule()
            } else {
                val passwordRules = it.checkPasswordRules()
                binding.labelRule1.setRuleValid(passwordRules.rule1)
                binding.labelRule2.setRuleValid(passwordRules.rule2)
                binding.labelRule3.setRuleValid(passwordRules.rule3)
                binding.labelRule4.setRuleValid(passwordRules.rule4)
                binding.labelRule5.setRuleValid(passwordRules.rule5)
            }
        }

        // The confirmation field is only mirrored; no rule labels depend on it.
        viewModel.confirmPassword.observe(viewLifecycleOwner) {
            binding.inputEditorPassword2.updateText(it)
        }

        viewModel.buttonEnabled.observe(viewLifecycleOwner) {
            binding.validationAction.isEnabled = it
        }

        binding.validationAction.apply {
            setOnClickListener { view ->
                // Logs the click before submitting
                CrashlyticsUtil.logClick(view)

                // The outcome comes back through the loading, isLoading, error and navigation
                // observers above, not through a return value.
                viewModel.updatePassword()
            }
        }

        // The toolbar back button finishes the activity, the same as the system back press.
        binding.viewToolbar.setupToolbar(::onBackClicked)
    }

    private fun onBackClicked(view: View) {
        activity?.finish()
    }
}
