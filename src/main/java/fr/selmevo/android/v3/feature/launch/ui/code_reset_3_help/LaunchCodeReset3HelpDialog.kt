/*
 * Shows a help dialog for the one-time code step and reports the user's choice through the
 * fragment result API, under the request key it was given. The description string depends on the
 * channel type and is filled with the channel's value. The action button posts OK. The subtitle
 * posts CANCELLED, and so does cancelling the dialog. The footer starts a phone call and posts no
 * result.
 */
package fr.selmevo.android.v3.feature.launch.ui.code_reset_3_help

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LaunchCodeReset3HelpBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.data.business.OtpChannel
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.util.extension.callNumber
import fr.selmevo.android.v3.util.extension.getExtraOrThrowLazy
import fr.selmevo.android.v3.util.ui.AnalyticsEvent
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.toBundle

class LaunchCodeReset3HelpDialog() :
    AbstractV3DialogFragment<FragmentV3LaunchCodeReset3HelpBinding>(
        R.layout.fragment_v3_launch_code_reset_3_help,
        R.id.nav_destination_launch_code_reset_3_help,
        "scn_launch_code_reset_3_help", true
    ) {
    companion object {
        private const val ARG_REQUEST_KEY = "e_var_1"
        private const val ARG_CHANNEL = "e_var_2"

        /**
         * The caller supplies the request key, so the same dialog can answer different listeners.
         */
        fun createArguments(requestKey: String, channel: OtpChannel): Bundle {
            return bundleOf(
                ARG_REQUEST_KEY to requestKey,
                ARG_CHANNEL to channel,
            )
        }
    }

    /**
     * Both values come from the bundle built by createArguments under the keys declared above.
     */
    private val requestKey: String by getExtraOrThrowLazy<String>(ARG_REQUEST_KEY)
    private val channel: OtpChannel by getExtraOrThrowLazy<OtpChannel>(ARG_CHANNEL)

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling by back press or a tap outside still sends CANCELLED, so the listener hears
        // about it.
        setFragmentResult(requestKey, toBundle(FragmentResult.CANCELLED()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // DATA
        val mainLabel: Int = when (channel) {
            is OtpChannel.PHONE -> R.string.launch_reset_3_help_main_label_phone
            is OtpChannel.EMAIL -> R.string.launch_reset_3_help_main_label_email
        }
        // The channel's value fills the placeholder in whichever string matches the channel type.
        binding.descriptionLabel.text = getString(mainLabel, channel.value)

        // BEHAVIOR
        binding.actionButton.setOnClickListener { v: View ->
            (null as? AnalyticsEvent)?.trackEvent(v.context)
            // Logs the tapped view before the result is posted.
            CrashlyticsUtil.logClick(v)
            postResult(requestKey, FragmentResult.OK)
        }
        binding.subtitleLabel.setOnClickListener { v: View ->
            (null as? AnalyticsEvent)?.trackEvent(v.context)
            CrashlyticsUtil.logClick(v)
            postResult(requestKey, FragmentResult.CANCELLED())
        }
        binding.footerLabel.setOnClickListener { v: View ->
            (null as? AnalyticsEvent)?.trackEvent(v.context)
            CrashlyticsUtil.logClick(v)
            // Dials a fixed number and sends nothing to the listener.
            callNumber("0100000000")
        }
    }
}
