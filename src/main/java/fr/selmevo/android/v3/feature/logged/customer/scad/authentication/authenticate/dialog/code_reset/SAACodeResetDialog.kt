/*
 * Shows a dialog whose OK button ends the hosting activity with RESULT_CANCELED. The result Intent
 * carries an AppScadAuthenticationResult.RESET built from a localized cancellation message, so the
 * caller gets both the code and that data.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.code_reset

import android.app.Activity
import android.os.Bundle
import android.view.View
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogCodeResetBinding
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.AppScadAuthenticationResult
import fr.selmevo.android.v3.util.extension.finishWithResult
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class SAACodeResetDialog : AbstractV3DialogFragment<FragmentV3LogScadAuthenticationDialogCodeResetBinding>(
    R.layout.fragment_v3_log_scad_authentication_dialog_code_reset,
    R.id.scad_authentication_code_reset,
    "scn_log_scad_auth_code_reset",
    true
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.actionOk.setOnClickListenerWithLog {
            // activity is null while the fragment is detached, and then the safe call skips
            // finishing, so the tap has no effect.
            activity?.finishWithResult(
                resultCode = Activity.RESULT_CANCELED,
                data = AppScadAuthenticationResult.RESET(getString(R.string.log_scad_authentication_authenticate_result_error_canceled))
                    .toIntent()
            )
        }

        binding.actionCancel.setOnClickListenerWithLog {
            isBackStackEmpty
        }
    }
}
