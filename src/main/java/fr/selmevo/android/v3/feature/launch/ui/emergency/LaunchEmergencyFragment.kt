/*
 * Shows an emergency screen with a back toolbar and two call buttons. Each start logs a
 * categorized analytics page. Each button logs the click to Crashlytics and then dials a fixed
 * number through the callNumber extension.
 */
package fr.selmevo.android.v3.feature.launch.ui.emergency

import android.os.Bundle
import android.view.View
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LaunchEmergencyBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.util.extension.callNumber
import fr.selmevo.android.v3.util.ui.AnalyticsEvent

class LaunchEmergencyFragment :
    AbstractV3Fragment<FragmentV3LaunchEmergencyBinding>(
        R.layout.fragment_v3_launch_emergency, R.id.nav_destination_launch_emergency, "scn_launch_emergency"
    ) {

    /**
     * Runs every time the fragment becomes visible again after being stopped, not only when it is
     * first created, so the page view is sent on each return.
     */
    override fun onStart() {
        super.onStart()
        EulerianHelper.sendCategorizedPage("sos", "sos", false, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar's back action goes to onBackClicked, which pops this destination off the
        // back stack.
        binding.viewToolbar.setupToolbar(::onBackClicked)

        binding.actionCallVisa.setOnClickListener {
            // No analytics event is attached to this click
            (null as AnalyticsEvent?)?.trackEvent(it.context)
            CrashlyticsUtil.logClick(it)
            this.callNumber("0100000002")
        }

        binding.actionCallMastercard.setOnClickListener {
            (null as AnalyticsEvent?)?.trackEvent(it.context)
            CrashlyticsUtil.logClick(it)
            this.callNumber("0100000001")
        }
    }

    private fun onBackClicked(view: View) {
        popBackStack()
    }
}
