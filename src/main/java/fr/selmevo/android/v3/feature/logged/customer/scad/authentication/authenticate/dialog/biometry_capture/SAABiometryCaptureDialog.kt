/*
 * Runs a fingerprint capture against the flow's keyring and reports the outcome as a fragment
 * result under the request key it was given. Listening starts in onStart when FingerprintHandler
 * reports no availability error and stops in onStop, so it restarts whenever the dialog is started
 * again. Help messages and general errors only show the error label. Cancel, hard errors and key
 * invalidation post CANCELLED with a message. A successful capture and a failed match both store a
 * biometry result in the shared view model and post OK, so the caller tells them apart through
 * takeBiometry.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.biometry_capture

import android.os.Bundle
import android.view.View
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogBiometryCaptureBinding
import fr.selmevo.android.ui.fragment.impl.scad.FingerprintHandler
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.ScadAppAuthenticationViewModel
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import android.view.View.VISIBLE
import android.view.View.INVISIBLE

class SAABiometryCaptureDialog :
    AbstractV3DialogFragment<FragmentV3LogScadAuthenticationDialogBiometryCaptureBinding>(
        layoutId = R.layout.fragment_v3_log_scad_authentication_dialog_biometry_capture,
        destinationId = R.id.scad_authentication_biometry_capture,
        firebaseScreenKey = "scn_log_scad_auth_bio_capture",
        fullWidth = true,
    ),
    FingerprintHandler.FingerprintListener {

    companion object {

        /**
         * The key stored here is the one requestKey reads back, and the same string names the
         * result the dialog posts.
         */
        fun createArguments(requestKey: String): Bundle = bundleOf(
            "e_var_1" to requestKey
        )
    }

    private val fingerprintHandler by lazy { FingerprintHandler(activity, this) }

    /**
     * Resolved on first use, which throws if the dialog was shown without the arguments from
     * createArguments.
     */
    private val requestKey: String by lazy {
        arguments?.get("e_var_1") as? String
            ?: throw IllegalArgumentException("Missing extra: e_var_1")
    }

    private val viewModel by activityViewModels<ScadAppAuthenticationViewModel>()

    override fun onStart() {
        super.onStart()
        binding.labelError.visibility = INVISIBLE
        // A non-null availability error is shown in the label and no listening starts; otherwise
        // authentication is prepared with the keyring id and listening begins.
        fingerprintHandler.checkAvailability()?.let {
            onCompatError(it)
        } ?: run {
            fingerprintHandler.authenticate(viewModel.keyringId, false)
            fingerprintHandler.startListening()
        }
    }

    override fun onStop() {
        super.onStop()
        fingerprintHandler.stopListening()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Actions
        binding.actionCancel.setOnClickListenerWithLog {
            fingerprintHandler.stopListening()
            postResult(
                requestKey = requestKey,
                result = FragmentResult.CANCELLED(
                    getString(R.string.log_scad_authentication_authenticate_biometry_capture_error_canceled)
                )
            )
        }
    }

    override fun onGeneralError() {
        binding.labelError.visibility = VISIBLE
    }

    override fun onCompatError(error: FingerprintHandler.COMPAT_ERROR) {
        binding.labelError.visibility = VISIBLE
        binding.labelError.text = error.name
    }

    override fun onFingerprintAuthError(errorCode: Int, errString: CharSequence?) {
        postResult(
            requestKey = requestKey,
            result = FragmentResult.CANCELLED(
                getString(
                    if (errorCode == 10)
                        R.string.log_scad_authentication_authenticate_biometry_capture_error_canceled
                    else
                        R.string.log_scad_authentication_authenticate_biometry_capture_error_unknown
                )
            )
        )
    }

    override fun onFingerprintError(helpCode: Int, helpString: CharSequence) {
        binding.labelError.visibility = VISIBLE
        binding.labelError.text = helpString
    }

    override fun onKeyInvalidated() {
        postResult(
            requestKey = requestKey,
            result = FragmentResult.CANCELLED(
                getString(R.string.log_scad_authentication_authenticate_biometry_capture_error_invalidated)
            )
        )
    }

    /**
     * A failed match still posts OK, with BIOMETRY(false, null) stored as the outcome.
     */
    override fun onFingerprintFailed() {
        viewModel.setBiometry(null)

        postResult(
            requestKey = requestKey,
            result = FragmentResult.OK
        )
    }

    override fun onFingerprintSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) =
        result?.cryptoObject?.signature?.let {
            viewModel.setBiometry(it)

            postResult(
                requestKey = requestKey,
                result = FragmentResult.OK
            )
        } ?: run { binding.labelError.visibility = VISIBLE }

}
