/*
 * Shows one drawable in a dialog with a transparent window background, so only the image is
 * visible. The drawable's resource id comes from the bundle built by createArguments. A tap
 * anywhere on the root layout logs the click and pops the dialog off the back stack.
 */
package fr.selmevo.android.v3.feature.shared

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.annotation.DrawableRes

import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3SharedDialogImageBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment

class ImageDialogFragment : AbstractV3DialogFragment<FragmentV3SharedDialogImageBinding>(
    R.layout.fragment_v3_shared_dialog_image,
    R.id.nav_destination_launch_image_dialog,
    "scn_shared_dialog_image"
) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws IllegalArgumentException when the fragment has no arguments at all; if the bundle
        // exists but lacks the key, getInt yields 0.
        val imageId = requireNotNull(arguments) { "Drawable must be provided in extras" }.getInt("extra_var_1")

        binding.imageMain.setImageResource(imageId)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.rootLayout.setOnClickListener {
            CrashlyticsUtil.logClick(it)
            popBackStack()
        }
    }

    companion object {
        fun createArguments(@DrawableRes image: Int): Bundle {
            return Bundle().apply {
                // The key must match the one read in onViewCreated.
                putInt("extra_var_1", image)
            }
        }
    }
}
