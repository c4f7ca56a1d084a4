/*
 * Bottom sheet that takes a Type and a request key from its arguments, fills its icon and three
 * texts from that Type, and reports a result under the key. The companion factories build the two
 * argument slots. Lazy properties read them when onViewCreated first touches them. Tapping the
 * action button yields OK and tapping the image yields CANCELLED.
 */
package fr.selmevo.android.v3.feature.shared.redirection_web

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3SharedDialogRedirectionWebBinding
import fr.selmevo.android.v3.feature.base.AbstractV3BottomSheetFragment
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class SharedRedirectionWebDialog : AbstractV3BottomSheetFragment<FragmentV3SharedDialogRedirectionWebBinding>(
    R.layout.fragment_v3_shared_dialog_redirection_web,
    R.id.nav_destination_shared_redirection_web,
    "scn_launch_redirection_web",
    true
) {

    /**
     * Each constant holds the drawable and the title, tooltip and action strings that
     * onViewCreated applies. Both constants share the same icon and differ only in their strings.
     */
    enum class Type(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int, @StringRes val tooltipRes: Int, @StringRes val actionRes: Int) {
        UNDEFINED_IDENTIFIER(R.drawable.ic_phone_warning_redirect, R.string.launch_redirection_undefined_label_title, R.string.launch_redirection_undefined_label_tooltip, R.string.launch_redirection_undefined_action_redirect),
        FORGOTTEN_IDENTIFIER(R.drawable.ic_phone_warning_redirect, R.string.launch_redirection_forgotten_label_title, R.string.launch_redirection_forgotten_label_tooltip, R.string.launch_redirection_forgotten_action_redirect)
    }

    /**
     * bundleOf stores the enum as a Serializable. A missing argument or one of another type throws
     * IllegalArgumentException on first access.
     */
    private val type: Type by lazy {
        arguments?.get("e_var_1") as? Type ?: throw IllegalArgumentException("Missing extra: e_var_1")
    }
    private val requestKey: String by lazy {
        arguments?.get("e_var_2") as? String ?: throw IllegalArgumentException("Missing extra: e_var_2")
    }

    companion object {
        /**
         * Sets Type.UNDEFINED_IDENTIFIER. Otherwise it matches createForgottenArgs, which sets
         * FORGOTTEN_IDENTIFIER.
         */
        fun createUndefinedArgs(requestKey: String) =
            bundleOf(
                "e_var_1" to Type.UNDEFINED_IDENTIFIER,
                "e_var_2" to requestKey,
            )

        fun createForgottenArgs(requestKey: String) =
            bundleOf(
                "e_var_1" to Type.FORGOTTEN_IDENTIFIER,
                "e_var_2" to requestKey,
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This first use of type resolves the argument, so a bad bundle fails here while the view
        // is being set up.
        binding.secondaryImage.setImageResource(type.iconRes)
        binding.topText.setText(type.titleRes)
        binding.bottomText.setText(type.tooltipRes)
        binding.button.setText(type.actionRes)

        // The image acts as the dismiss control. It reports a new CANCELLED instance on each tap.
        binding.image.setOnClickListenerWithLog {
            postResult(requestKey, FragmentResult.CANCELLED())
        }

        // The action button reports OK.
        binding.button.setOnClickListenerWithLog {
            postResult(requestKey, FragmentResult.OK)
        }
    }

}
