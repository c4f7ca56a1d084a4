/*
 * Presents a full-width dialog for a locked authentication state and routes onward with the
 * identification form it was given. The form and a redirect flag arrive as fragment arguments,
 * which the companion builds and the dialog reads back lazily under matching keys. Pressing OK
 * sends the form into the code-reset flow, while cancelling returns it to authentication only when
 * the flag is set.
 */
package fr.selmevo.android.v3.feature.launch.ui.authentication_locked

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LaunchAuthenticationLockedBinding
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.feature.launch.ui.authentication.LaunchAuthenticationViewModel
import fr.selmevo.android.v3.feature.launch.ui.code_reset_1.LaunchCodeReset1ViewModel
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.extension.getExtraOrThrowLazy
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class LaunchAuthenticationLockedDialog() :
    AbstractV3DialogFragment<FragmentV3LaunchAuthenticationLockedBinding>(
        layoutId = R.layout.fragment_v3_launch_authentication_locked,
        destinationId = R.id.nav_destination_launch_authentication_locked,
        firebaseScreenKey = "scn_launch_authentication_locked",
        fullWidth = true
    ) {

    /**
     * Both delegates resolve on first access, so the arguments are read only when a cancel or
     * click needs them; these keys must match those written by createArguments.
     */
    private val redirectOnCancel: Boolean by getExtraOrThrowLazy<Boolean>("e_var_1")
    private val identification: IdentificationForm by getExtraOrThrowLazy<IdentificationForm>("e_var_2")

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Only a cancel (back press, or touch outside, which the dialog allows by default)
        // returns to authentication; the OK button goes to code reset instead.
        if (redirectOnCancel) {
            navigate(NavDestination(R.id.nav_action_launch_authentication_locked_to_authentication, LaunchAuthenticationViewModel.toBundle(identification)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Forwards the same identification form that a cancel would pass back to authentication.
        binding.actionOk.setOnClickListenerWithLog { navigate(LaunchCodeReset1ViewModel.toLockedCodeReset1(identification)) }
    }

    companion object {
        // Builds the arguments read back by the extras of this dialog.
        fun createArguments(redirectOnCancel: Boolean, identification: IdentificationForm): Bundle =
            bundleOf("e_var_1" to redirectOnCancel, "e_var_2" to identification)
    }
}
