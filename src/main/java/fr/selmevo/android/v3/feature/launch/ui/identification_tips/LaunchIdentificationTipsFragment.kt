/*
 * Builds the identification tips screen. The toolbar back action pops the back stack. A help label
 * is drawn in a FontAwesome asset typeface, has part of its text underlined, and opens an image
 * dialog with a help drawable when tapped. A call button dials a hard-coded number.
 */
package fr.selmevo.android.v3.feature.launch.ui.identification_tips

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LaunchIdentificationTipsBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.shared.ImageDialogFragment
import fr.selmevo.android.v3.util.extension.callNumber

class LaunchIdentificationTipsFragment : AbstractV3Fragment<FragmentV3LaunchIdentificationTipsBinding>(
    layoutId = R.layout.fragment_v3_launch_identification_tips,
    destinationId = R.id.nav_destination_launch_identification_tips,
    firebaseScreenKey = "scn_launch_identification_tips"
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init toolbar
        binding.toolbarView.setupToolbar { popBackStack() }

        val label = binding.findIdentifierLabel
        // The font file must exist under assets at this path, or createFromAsset throws.
        label.typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/FontAwesome.ttf")

        val spannable = SpannableString(binding.findIdentifierLabel.text)
        // Underlines the characters at indices 10 through 26 (the end index is exclusive, so 17
        // characters); the layout text must be at least 27 characters long or setSpan throws
        // IndexOutOfBoundsException.
        spannable.setSpan(UnderlineSpan(), 10, 27, 0)
        label.text = spannable
        label.setOnClickListener { view ->
            CrashlyticsUtil.logClick(view)
            navigateTo(
                R.id.nav_action_launch_identification_tips_to_image_dialog,
                ImageDialogFragment.createArguments(R.drawable.v3_image_statement_help)
            )
        }

        binding.actionCall.setOnClickListener { v ->
            CrashlyticsUtil.logClick(v)
            callNumber("0100000000")
        }
    }
}
