/*
 * Shows a dialog with an optional description label and a biometry button that reports a result
 * back under a request key chosen by the caller. Callers build its arguments with createArguments,
 * which packs the key and the label into a Bundle. The dialog reads them back from its own
 * arguments. Tapping the biometry button posts FragmentResult.OK under that key through the base
 * class's postResult.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.biometry_preview

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogBiometryPreviewBinding
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.ui.FragmentResult

class SAABiometryPreviewDialog : AbstractV3DialogFragment<FragmentV3LogScadAuthenticationDialogBiometryPreviewBinding>(
    R.layout.fragment_v3_log_scad_authentication_dialog_biometry_preview,
    R.id.scad_authentication_biometry_preview,
    "scn_log_scad_auth_bio_preview",
    true
) {
    companion object {
        private const val EXTRA_REQUEST_KEY = "e_var_1"
        private const val EXTRA_LABEL = "e_var_3"

        /**
         * Both values go in as Strings; the request key must be present when it is read later,
         * while the label may be left out of the Bundle.
         */
        fun createArguments(
            requestKey: String,
            label: String
        ): Bundle {
            return bundleOf(
                EXTRA_REQUEST_KEY to requestKey,
                EXTRA_LABEL to label
            )
        }
    }

    /**
     * Resolved lazily on the first biometry tap, so a missing or non-String key throws
     * IllegalArgumentException only then, not when the view is created.
     */
    private val requestKey: String by lazy {
        arguments?.get(EXTRA_REQUEST_KEY) as? String
            ?: throw IllegalArgumentException("Missing extra: $EXTRA_REQUEST_KEY")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing label is allowed, only a value of another type is rejected
        val label = arguments?.get(EXTRA_LABEL)
        require(label == null || label is CharSequence) { "Missing extra: $EXTRA_LABEL" }
        // The cast cannot fail after the check above, and a null label gives the TextView no text.
        binding.labelDescription.text = label as CharSequence?

        binding.actionBiometry.setOnClickListenerWithLog {
            postResult(
                requestKey = requestKey,
                result = FragmentResult.OK
            )
        }

        binding.actionCode.setOnClickListenerWithLog {
            isBackStackEmpty
        }
    }
}
