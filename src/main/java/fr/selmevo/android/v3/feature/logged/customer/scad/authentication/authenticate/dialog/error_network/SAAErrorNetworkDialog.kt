/*
 * Shows a network-error dialog whose two buttons send the user's choice back to the screen that
 * opened it, as a fragment result. The opener builds the arguments with createArguments and passes
 * the request key it listens on. The dialog reads that key back, then posts OK from the main
 * action or CANCELLED from the secondary action under that key.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.error_network

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogErrorNetworkBinding
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.util.extension.getExtraOrThrowLazy
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class SAAErrorNetworkDialog : AbstractV3DialogFragment<FragmentV3LogScadAuthenticationDialogErrorNetworkBinding>(
    R.layout.fragment_v3_log_scad_authentication_dialog_error_network,
    R.id.scad_authentication_error_network,
    "scn_log_scad_auth_error_network",
    true
) {

    companion object {

        // Argument key holding the fragment result request key
        private const val E_VAR_1 = "e_var_1"

        /**
         * The returned bundle must be set as the dialog's arguments, because requestKey is read
         * back from E_VAR_1.
         */
        fun createArguments(
            requestKey: String
        ) = bundleOf(
            E_VAR_1 to requestKey
        )
    }

    // region // ==================== Props ==================== //

    private val requestKey: String by getExtraOrThrowLazy<String>(E_VAR_1)

    // endregion

    // region // ==================== LifeCycle ==================== //

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons post under the same key, so the listener tells them apart only by the
        // result value.
        binding.actionMain.setOnClickListenerWithLog {
            postResult(requestKey, FragmentResult.OK)
        }
        binding.actionSub.setOnClickListenerWithLog {
            postResult(requestKey, FragmentResult.CANCELLED())
        }
    }

    // endregion
}
