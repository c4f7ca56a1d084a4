/*
 * Runs the screen where the user confirms a transaction, either with a PIN typed on a fingerprint
 * keyboard or with biometry captured through dialogs. The activity-scoped scadAppViewModel
 * supplies the flow's settings and the captured biometry. The fragment-scoped viewModel fetches,
 * validates and cancels the transaction and reports each outcome through uiState. onViewCreated
 * observes that state, turns each outcome into an activity result, a navigation or a message, and
 * resets the one-shot flags through the view model. Dialogs opened from here report back through
 * fragment results whose keys are registered in onCreate, so a dialog's answer reaches this screen
 * only once those listeners exist.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationAuthenticateBinding
import fr.selmevo.android.ui.view.keyboard.ScadFingerPrintKeyboard
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.AppScadAuthenticationResult
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.ScadAppAuthenticationViewModel
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.biometry_capture.SAABiometryCaptureDialog
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.biometry_preview.SAABiometryPreviewDialog
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.error_network.SAAErrorNetworkDialog
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.transaction_cancel.SAATransactionCancelDialog
import fr.selmevo.android.v3.util.business.ScadUtil
import fr.selmevo.android.v3.util.extension.finishWithResult
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showToast
import fr.selmevo.android.v3.util.extension.showUnknownError
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.getFragmentResult
import morpho.ccmid.api.error.exceptions.CcmidCredentialsBlockedException
import morpho.ccmid.api.error.exceptions.CcmidCredentialsLockedException
import morpho.ccmid.api.error.exceptions.CcmidInvalidCredentialsException
import morpho.ccmid.api.error.exceptions.CcmidNetworkException
import morpho.ccmid.api.error.exceptions.CcmidUnauthorizedStateException

/**
 * Also acts as the keyboard listener, but it is attached only after the transaction has been
 * fetched, so key presses before then are not handled.
 */
class SAAAuthenticateFragment :
    AbstractV3Fragment<FragmentV3LogScadAuthenticationAuthenticateBinding>(
        R.layout.fragment_v3_log_scad_authentication_authenticate,
        R.id.scad_authentication_authenticate,
        "scn_log_scad_auth_authenticate"
    ), ScadFingerPrintKeyboard.ScadFingerPrintKeyboardListener {

    /**
     * Shared with the rest of the activity's flow, so the capture dialog can leave the biometry
     * here for this screen to take.
     */
    private val scadAppViewModel: ScadAppAuthenticationViewModel by activityViewModels()
    /**
     * The factory runs lazily on first access, reading the caller, URL, keyring, instance and
     * transaction type from the shared view model at that moment. requireContext means first
     * access must happen while the fragment is attached.
     */
    private val viewModel: SAAAuthenticateViewModel by viewModels {
        SAAAuthenticateViewModel.Factory(
            this,
            requireContext(),
            scadAppViewModel.caller,
            scadAppViewModel.scadUrl,
            scadAppViewModel.keyringId,
            scadAppViewModel.instanceId,
            scadAppViewModel.transactionType
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back does not leave the screen directly; it opens the same cancel-confirmation dialog as
        // the cancel button.
        activity?.handleBackPress(this) { navigateToDestination(createTransactionCancelDestination()) }

        // A preview dialog's OK opens the capture dialog; any other result leaves the screen
        // unchanged.
        setFragmentResultListener(DBP_REQUEST_KEY) { _, bundle ->
            if (bundle.getFragmentResult() == FragmentResult.OK) {
                navigateToDestination(createBiometryCaptureDestination())
            }
        }

        // On OK the captured biometry is taken from the shared view model and validated; if none
        // is there, only an unknown error is shown. On CANCELLED the reason is routed through the
        // view model as a toast label, and the uiState observer displays it once.
        setFragmentResultListener(DBC_REQUEST_KEY) { _, bundle ->
            val result = bundle.getFragmentResult()
            if (result == FragmentResult.OK) {
                scadAppViewModel.takeBiometry()
                    ?.also { biometry -> viewModel.validate(biometry) }
                    ?: showUnknownError()
            } else if (result is FragmentResult.CANCELLED) {
                viewModel.showToast(result.reason as String?)
            }
        }

        // Only a confirmed cancel calls the server; its outcome returns as cancellationDone or
        // cancellationError in uiState.
        setFragmentResultListener(DTC_REQUEST_KEY) { _, bundle ->
            if (bundle.getFragmentResult() == FragmentResult.OK) {
                viewModel.cancelTransaction()
            }
        }

        // OK reruns whatever action the view model stored before the network error; CANCELLED
        // drops it so a later OK cannot replay a stale action.
        setFragmentResultListener(DEN_REQUEST_KEY) { _, bundle ->
            val result = bundle.getFragmentResult()
            if (result == FragmentResult.OK) {
                viewModel.retryAction?.invoke()
            } else if (result is FragmentResult.CANCELLED) {
                viewModel.retryAction = null
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Sent on every onStart, so returning to the screen from a dialog or the background counts
        // again.
        EulerianHelper.sendLoggedPage(true, "securicle_operations_confirmation")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            if(loading) showLoader() else dismissLoader()
        }
        // One emission can carry several flags, and each block below checks its own flag
        // independently. Flags that must fire only once are reset through the view model right
        // after handling, so the next emission does not repeat them.
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            uiState?.fetchTransactionDone?.let { transaction ->
                viewModel.setCurrentTransaction(transaction)
                // The keyboard is enabled only here: the stale error is hidden, the listener is
                // attached, the biometry key replaces the blank key, and the caller's label is
                // shown.
                binding.labelError.visibility = View.GONE
                binding.fingerprintKeyboard.setListener(this)
                binding.fingerprintKeyboard.findViewById<ImageView>(R.id.action_biometry)?.visibility = View.VISIBLE
                binding.fingerprintKeyboard.findViewById<TextView>(R.id.tv_key_blank)?.visibility = View.GONE
                binding.labelDescription.text = scadAppViewModel.caller.label
                binding.labelDescription.visibility = View.VISIBLE
                // Posted so navigation runs after the current observer pass; with biometry
                // enabled, the preview dialog opens automatically.
                if(viewModel.biometryEnabled) view.post { navigateToDestination(createBiometryPreviewDestination(scadAppViewModel.caller.label)) }
            }

            // The EXPIRED result is staged before leaving, so the calling activity receives it
            // when this activity later finishes.
            if (uiState.fetchTransactionError) {
                activity?.setResult(
                    Activity.RESULT_CANCELED,
                    AppScadAuthenticationResult.EXPIRED(
                        getString(R.string.log_scad_authentication_authenticate_result_error_expired)
                    ).toIntent()
                )
                navigateTo(R.id.nav_scad_authentication_authenticate_to_expired)
            }

            if (uiState.validationDone) {
                activity?.setResult(Activity.RESULT_OK)
                navigateTo(R.id.nav_scad_authentication_authenticate_to_success)
            }

            // The error is cleared first so a re-emission does not handle it twice, and the
            // entered code is wiped so the user starts over.
            uiState.validationError?.let { error ->
                viewModel.clearValidationError()
                binding.viewCode.clear()
                when (error) {
                    is CcmidNetworkException -> navigateToDestination(createErrorNetworkDestination())
                    is CcmidInvalidCredentialsException -> {
                        // A wrong code keeps the user here with an inline error only while the
                        // transaction still has usable authenticators. Otherwise it ends the same
                        // way as a locked credential.
                        if (ScadUtil.hasUsableAuthenticators(viewModel.currentTransaction)) {
                            binding.labelError.visibility = View.VISIBLE
                            binding.labelError.text = getString(R.string.scad_auth_code_tv_error)
                            EulerianHelper.sendLoggedPage(
                                true,
                                "securicle_operations_ko_code_faux"
                            )
                        } else {
                            activity?.setResult(
                                Activity.RESULT_CANCELED,
                                AppScadAuthenticationResult.LOCKED(
                                    getString(R.string.log_scad_authentication_authenticate_result_error_locked)
                                ).toIntent()
                            )
                            navigateTo(R.id.nav_scad_authentication_authenticate_to_locked)
                        }
                    }
                    is CcmidUnauthorizedStateException -> {
                        activity?.setResult(
                            Activity.RESULT_CANCELED,
                            AppScadAuthenticationResult.EXPIRED(
                                getString(R.string.log_scad_authentication_authenticate_result_error_expired)
                            ).toIntent()
                        )
                        navigateTo(R.id.nav_scad_authentication_authenticate_to_expired)
                    }
                    is CcmidCredentialsBlockedException, is CcmidCredentialsLockedException -> {
                        activity?.setResult(
                            Activity.RESULT_CANCELED,
                            AppScadAuthenticationResult.LOCKED(
                                getString(R.string.log_scad_authentication_authenticate_result_error_locked)
                            ).toIntent()
                        )
                        navigateTo(R.id.nav_scad_authentication_authenticate_to_locked)
                    }
                    else -> {
                        activity?.setResult(
                            Activity.RESULT_CANCELED, AppScadAuthenticationResult.UNKNOWN(
                                getString(R.string.log_scad_authentication_authenticate_result_error_unknown)
                            ).toIntent()
                        )
                        showUnknownError()
                    }
                }
            }

            // A successful cancel finishes the activity at once with CANCELED. A failed cancel
            // only stages UNKNOWN and shows an error, leaving the user on this screen.
            if (uiState.cancellationDone) {
                activity?.finishWithResult(
                    Activity.RESULT_CANCELED, AppScadAuthenticationResult.CANCELED(
                        getString(R.string.log_scad_authentication_authenticate_result_error_canceled)
                    ).toIntent()
                )
            } else if (uiState.cancellationError) {
                activity?.setResult(
                    Activity.RESULT_CANCELED, AppScadAuthenticationResult.UNKNOWN(
                        getString(R.string.log_scad_authentication_authenticate_result_error_unknown)
                    ).toIntent()
                )
                showUnknownError()
            }

            // Passing null afterwards clears the label, so the toast appears once per request.
            uiState.showToastLabel?.let { label ->
                showToast(label)
                viewModel.showToast(null)
            }

            // These view model calls reset their flags after the message is shown, despite sharing
            // names with the display helpers.
            if (uiState.showErrorNetwork) {
                showNetworkError()
                viewModel.showNetworkError()
            }

            if (uiState.showErrorUnknown) {
                showUnknownError()
                viewModel.showUnknownError()
            }

            // A 401 is handed to the shared view model to show the logged-off popup, then the flag
            // is reset.
            if (uiState.showError401) {
                scadAppViewModel.requestLoggedOffPopup()
                viewModel.showUnauthorizedError()
            }
        }

        binding.actionCancel.setOnClickListener { view ->
            CrashlyticsUtil.logClick(view)
            navigateToDestination(createTransactionCancelDestination())
        }

        // Opens the code-reset destination, which takes no arguments and sends back no fragment
        // result.
        binding.actionReset.setOnClickListener { view ->
            CrashlyticsUtil.logClick(view)
            navigateToDestination(createCodeResetDestination())
        }
    }

    override fun onDigit(key: String) {
        // The PIN is sent for validation only when appendDigit returns true. The stale error label is
        // hidden at that moment.
        if (binding.viewCode.appendDigit(key)) {
            binding.labelError.visibility = View.GONE
            viewModel.validatePin(binding.viewCode.value)
        }
    }

    /**
     * Delete wipes the whole entered code, not just the last digit.
     */
    override fun onDelete() {
        binding.viewCode.clear()
    }

    /**
     * With biometry enabled, the key opens the capture dialog directly and skips the preview;
     * otherwise it opens the biometry-disabled destination.
     */
    override fun onBiometryRequested() {
        navigateToDestination(if(viewModel.biometryEnabled) createBiometryCaptureDestination() else createBiometryDisabledDestination())
    }

    /**
     * Each dialog destination passes its request key through createArguments, so the dialog can
     * answer the matching listener registered in onCreate.
     */
    companion object {
        private fun createCodeResetDestination() = NavDestination(
            R.id.nav_scad_authentication_authenticate_to_code_reset
        )

        private fun createTransactionCancelDestination() = NavDestination(
            R.id.nav_scad_authentication_authenticate_to_transaction_cancel,
            SAATransactionCancelDialog.createArguments(DTC_REQUEST_KEY)
        )

        private fun createErrorNetworkDestination() = NavDestination(
            R.id.nav_scad_authentication_authenticate_to_error_network,
            SAAErrorNetworkDialog.createArguments(DEN_REQUEST_KEY)
        )

        private fun createBiometryPreviewDestination(label: String) = NavDestination(
            R.id.nav_scad_authentication_authenticate_to_biometry_preview,
            SAABiometryPreviewDialog.createArguments(DBP_REQUEST_KEY, label)
        )

        private fun createBiometryCaptureDestination() = NavDestination(
            R.id.nav_scad_authentication_authenticate_to_biometry_capture,
            SAABiometryCaptureDialog.createArguments(DBC_REQUEST_KEY)
        )

        private fun createBiometryDisabledDestination() = NavDestination(
            R.id.nav_scad_authentication_authenticate_to_biometry_disabled
        )

        /**
         * Each key must be unique and must match both the dialog's createArguments argument and the
         * listener registered in onCreate. If they differ, results are silently lost.
         */
        private const val DEN_REQUEST_KEY = "den_request_key"
        private const val DTC_REQUEST_KEY = "dtc_request_key"
        private const val DBP_REQUEST_KEY = "dbp_request_key"
        private const val DBC_REQUEST_KEY = "dbc_request_key"
    }
}
