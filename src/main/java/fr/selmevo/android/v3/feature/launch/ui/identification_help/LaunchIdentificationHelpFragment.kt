/*
 * Shows a bottom sheet of identification help whose label depends on an entry type passed in the
 * arguments. Both buttons report back to the caller through postResult under the request key it
 * supplied: close sends CANCELLED and the main action sends OK. Both extras are read lazily from
 * the arguments and are required.
 */
package fr.selmevo.android.v3.feature.launch.ui.identification_help

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LaunchIdentificationHelpBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3BottomSheetFragment
import fr.selmevo.android.v3.util.extension.getExtraOrThrowLazy
import fr.selmevo.android.v3.util.ui.AnalyticsEvent
import fr.selmevo.android.v3.util.ui.FragmentResult

class LaunchIdentificationHelpFragment :
    AbstractV3BottomSheetFragment<FragmentV3LaunchIdentificationHelpBinding>(
        R.layout.fragment_v3_launch_identification_help, R.id.nav_destination_launch_identification_help, "scn_launch_identification_help", true
    ) {

    /**
     * Each entry holds the string resource shown as the label, so the text differs when the sheet
     * is opened by the user or after a login error.
     */
    enum class Type(val tooltip: Int) {
        FROM_USER_ACTION(R.string.launch_identification_help_main_label_from_user_action),
        AFTER_LOGIN_ERROR(R.string.launch_identification_help_main_label_after_login_error),
    }

    private val entryType by getExtraOrThrowLazy<Type>("e_var_1")

    private val requestKey by getExtraOrThrowLazy<String>("e_var_2")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tooltipLabel.setText(entryType.tooltip)
        binding.actionClose.setOnClickListener {
            // No analytics event is attached to this click
            (null as AnalyticsEvent?)?.trackEvent(it.context)
            CrashlyticsUtil.logClick(it)
            postResult(requestKey, FragmentResult.CANCELLED())
        }
        binding.actionMain.setOnClickListener {
            (null as AnalyticsEvent?)?.trackEvent(it.context)
            CrashlyticsUtil.logClick(it)
            postResult(requestKey, FragmentResult.OK)
        }
    }

    companion object {

        /**
         * Always sets FROM_USER_ACTION. The keys must match the ones read by entryType and
         * requestKey.
         */
        fun createArgs(requestKey: String) = bundleOf(
            "e_var_1" to Type.FROM_USER_ACTION,
            "e_var_2" to requestKey
        )
    }
}
