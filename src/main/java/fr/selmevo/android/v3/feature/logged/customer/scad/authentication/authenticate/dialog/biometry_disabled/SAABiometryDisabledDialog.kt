/*
 * Shows a dialog built from its own layout through the shared dialog base class, whose view
 * binding gives access to the OK button. The only behaviour added here is a logged click listener
 * on that button, installed once the base class's view setup has run.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.biometry_disabled

import android.os.Bundle
import android.view.View
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogBiometryDisabledBinding
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class SAABiometryDisabledDialog : AbstractV3DialogFragment<FragmentV3LogScadAuthenticationDialogBiometryDisabledBinding>(
    R.layout.fragment_v3_log_scad_authentication_dialog_biometry_disabled,
    R.id.scad_authentication_biometry_disabled,
    "scn_log_scad_auth_bio_disabled",
    true
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup is called before the binding is touched below, so anything it prepares is
        // ready first.
        super.onViewCreated(view, savedInstanceState)

        binding.actionOk.setOnClickListenerWithLog {
            isBackStackEmpty
        }
    }
}
