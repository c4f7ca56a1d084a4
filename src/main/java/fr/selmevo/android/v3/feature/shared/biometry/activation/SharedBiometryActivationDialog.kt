/*
 * Asks the user to consent to biometry activation and reports the choice under a request key that
 * the caller supplies through createArguments. The Later and OK buttons log the click and pass
 * CANCELLED or OK to postResult. Cancelling the dialog sets CANCELLED as a fragment result
 * directly. The consent checkbox controls whether OK is enabled.
 */
package fr.selmevo.android.v3.feature.shared.biometry.activation

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3SharedBiometryActivationBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.toBundle

class SharedBiometryActivationDialog : AbstractV3DialogFragment<FragmentV3SharedBiometryActivationBinding>(
    R.layout.fragment_v3_shared_biometry_activation,
    R.id.nav_destination_shared_biometry_activation,
    "scn_shared_bio_activation",
    true,
) {

    /**
     * Throws IllegalArgumentException on access if the arguments hold no String under e_var_1, the
     * key createArguments writes.
     */
    private val requestKey: String by ExtraOrThrowLazy(this, "e_var_1")


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.actionLater.setOnClickListener {
            CrashlyticsUtil.logClick(it)
            postResult(requestKey, FragmentResult.CANCELLED())
        }

        binding.actionOk.setOnClickListener {
            CrashlyticsUtil.logClick(it)
            postResult(requestKey, FragmentResult.OK)
        }

        binding.actionConsent.setOnCheckedChangeListener { _, isChecked ->
            updateOkButton(isChecked)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling reaches the caller as the same CANCELLED result the Later button sends, so
        // both count as a refusal.
        setFragmentResult(requestKey, toBundle(FragmentResult.CANCELLED()))

    }

    private fun updateOkButton(isChecked: Boolean) {
        binding.actionOk.isEnabled = isChecked
    }

    // region CREATION OF ARGUMENTS
    companion object {

        fun createArguments(requestKey: String): Bundle {
            return bundleOf("e_var_1" to requestKey)
        }
    }
    // endregion

}
