/*
 * Shows the expired-result screen of an authentication flow. The constructor hands the base
 * fragment a layout, an id and a screen name. The back press and the OK button both finish the
 * host activity without setting a result. onStart reports the page to analytics, and the subtitle
 * is chosen by whether notifications are enabled.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.result.expired

import android.os.Bundle
import android.view.View
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationExpiredBinding
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.service.firebase.messaging.cloud.FCMService

class SAAExpiredFragment : AbstractV3Fragment<FragmentV3LogScadAuthenticationExpiredBinding>(
    R.layout.fragment_v3_log_scad_authentication_expired,
    R.id.scad_authentication_expired,
    "scn_log_scad_auth_expired"
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back finishes the host activity; with no activity attached nothing is registered.
        activity?.handleBackPress(this) { it.finish() }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from the background logs the page again.
        EulerianHelper.sendLoggedPage(true, "securicle_operation_delai_expire")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enabled notifications give the plain subtitle; with notifications off, the _notification
        // variant is shown instead.
        binding.labelSub.text = when {
            FCMService.areNotificationsEnabled(view.context) -> getString(R.string.scad_auth_expired_label_sub)
            else -> getString(R.string.scad_auth_expired_label_sub_notification)
        }

        binding.actionOk.setOnClickListenerWithLog {
            // If the fragment is already detached, activity is null and the click does nothing.
            activity?.finish()
        }
    }
}
