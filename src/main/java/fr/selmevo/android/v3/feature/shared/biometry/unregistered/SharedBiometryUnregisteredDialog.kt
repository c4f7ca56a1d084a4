/*
 * Shows a dialog whose only outcome is FragmentResult.OK, reported under a request key the caller
 * supplies through createArgs. The result comes the same whether the user taps the OK button or
 * cancels the dialog.
 */
package fr.selmevo.android.v3.feature.shared.biometry.unregistered

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3SharedBiometryUnregisteredBinding
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.ui.toBundle

class SharedBiometryUnregisteredDialog : AbstractV3DialogFragment<FragmentV3SharedBiometryUnregisteredBinding>(
    R.layout.fragment_v3_shared_biometry_unregistered,
    R.id.nav_destination_shared_biometry_unregistered,
    "scn_shared_bio_unregistered",
    true
) {

    /**
     * Read lazily on first use and throws IllegalArgumentException if the argument is missing or
     * not a String, so the dialog must be opened with the createArgs bundle.
     */
    private val requestKey: String by lazy {
        arguments?.get("e_var_1") as? String ?: throw IllegalArgumentException("Missing extra: e_var_1")
    }

    companion object {
        fun createArgs(requestKey: String) =
            bundleOf(
                "e_var_1" to requestKey
            )

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Cancelling still reports OK, so the caller cannot tell a dismissal from a button tap.
        setFragmentResult(requestKey, toBundle(FragmentResult.OK))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button path goes through postResult, while cancel calls setFragmentResult directly.
        binding.actionOk.setOnClickListenerWithLog {
            postResult(requestKey, FragmentResult.OK)
        }
    }

}
