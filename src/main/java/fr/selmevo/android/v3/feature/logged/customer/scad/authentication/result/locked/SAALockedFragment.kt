/*
 * Shows the locked-result screen of an authentication flow. The back press and the later button
 * just finish the host activity. The unlock button instead finishes with RESULT_CANCELED and an
 * intent built from AppScadAuthenticationResult.RESET, which carries a localized message. That
 * makes it the only exit here that hands data back. onStart reports the page to analytics each
 * time the fragment starts.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.result.locked

import android.app.Activity
import android.os.Bundle
import android.view.View
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationLockedBinding
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.AppScadAuthenticationResult
import fr.selmevo.android.v3.util.extension.finishWithResult
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class SAALockedFragment : AbstractV3Fragment<FragmentV3LogScadAuthenticationLockedBinding>(
    R.layout.fragment_v3_log_scad_authentication_locked,
    R.id.scad_authentication_locked,
    "scn_log_scad_auth_locked"
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back finishes the host activity.
        activity?.handleBackPress(this) { it.finish() }
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, so each return to the foreground logs the page again.
        EulerianHelper.sendLoggedPage(true, "securicle_compte_verrouille_3_erreurs")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionLater.setOnClickListenerWithLog {
            // Leaves with no result intent, unlike the unlock action below.
            activity?.finish()
        }

        binding.actionUnlock.setOnClickListenerWithLog {
            activity?.let { activity ->
                val message = getString(R.string.log_scad_authentication_authenticate_result_error_canceled)
                // The result code is RESULT_CANCELED here too. The RESET payload in the intent is
                // what sets this exit apart from the plain back and later exits.
                activity.finishWithResult(Activity.RESULT_CANCELED, AppScadAuthenticationResult.RESET(message).toIntent())
            }
        }
    }
}
