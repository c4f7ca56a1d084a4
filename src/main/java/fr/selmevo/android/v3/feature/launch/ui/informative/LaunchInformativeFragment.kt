/*
 * Entry screen of the launch flow: a back press closes the hosting activity instead of popping the
 * stack, and the main button moves on to identification.
 */
package fr.selmevo.android.v3.feature.launch.ui.informative

import android.os.Bundle
import android.view.View
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LaunchInformativeBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.util.extension.handleBackPress

class LaunchInformativeFragment : AbstractV3Fragment<FragmentV3LaunchInformativeBinding>(
    layoutId = R.layout.fragment_v3_launch_informative,
    destinationId = R.id.nav_destination_launch_informative,
    firebaseScreenKey = "scn_launch_informative"
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback receives the activity and finishes it, so pressing back here leaves the
        // screen instead of returning to an earlier destination; it is registered in onCreate,
        // once per fragment instance rather than once per view.
        activity?.handleBackPress(this) {
            it.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionMain.setOnClickListener { v ->
            CrashlyticsUtil.logClick(v)
            navigateTo(R.id.nav_action_launch_informative_to_identification)
        }
    }
}
