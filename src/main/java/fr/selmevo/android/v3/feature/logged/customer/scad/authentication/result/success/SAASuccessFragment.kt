/*
 * Shows the success screen of an authentication flow and then closes on its own. The back press
 * finishes the host activity at once. onStart reports the page to analytics. onViewCreated starts
 * a coroutine that finishes the activity after a fixed pause.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.result.success

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationSuccessBinding
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.util.extension.handleBackPress
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SAASuccessFragment : AbstractV3Fragment<FragmentV3LogScadAuthenticationSuccessBinding>(
    R.layout.fragment_v3_log_scad_authentication_success,
    R.id.scad_authentication_success,
    "scn_log_scad_auth_success"
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back finishes the host activity.
        activity?.handleBackPress(this) { it.finish() }
    }

    override fun onStart() {
        super.onStart()
        EulerianHelper.sendLoggedPage(true, "securicle_operations_confirmation_success")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Close the screen automatically after a short pause
        lifecycleScope.launch {
            // delay counts in milliseconds, so 3072L is just over three seconds. It suspends
            // without blocking the main thread.
            delay(3072L)
            activity?.finish()
        }
    }
}
