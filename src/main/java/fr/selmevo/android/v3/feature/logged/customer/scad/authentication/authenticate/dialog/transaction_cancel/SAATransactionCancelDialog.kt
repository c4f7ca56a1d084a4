/*
 * Shows a transaction-cancel confirmation dialog that reports confirmation to the screen that
 * opened it, as a fragment result. The opener passes the request key it listens on through
 * createArguments. The OK action then posts FragmentResult.OK under that key.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.transaction_cancel

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogTransactionCancelBinding
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.util.extension.getExtraOrThrowLazy
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class SAATransactionCancelDialog : AbstractV3DialogFragment<FragmentV3LogScadAuthenticationDialogTransactionCancelBinding>(
    R.layout.fragment_v3_log_scad_authentication_dialog_transaction_cancel,
    R.id.scad_authentication_transaction_cancel,
    "scn_log_scad_auth_transaction_cancel",
    true
) {

    companion object {

        // Argument key holding the fragment result request key
        private const val E_VAR_1 = "e_var_1"

        /**
         * The returned bundle must be set as the dialog's arguments, so that requestKey can be
         * read back from E_VAR_1 when OK is clicked.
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
        // The opener must register a listener for this same request key before showing the dialog,
        // or the OK result has no receiver.
        binding.actionOk.setOnClickListenerWithLog {
            postResult(requestKey, FragmentResult.OK)
        }
        binding.actionCancel.setOnClickListenerWithLog {
            isBackStackEmpty
        }
    }

    // endregion
}
