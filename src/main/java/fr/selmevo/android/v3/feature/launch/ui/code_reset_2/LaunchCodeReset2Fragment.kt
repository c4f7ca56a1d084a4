/*
 * Screen that lets the user have a one-time code sent by phone or by email, showing each choice
 * only when the view model's trigger data holds that contact. The fragment turns the view model's
 * LiveData into navigation, a loader, an expiry dialog and error messages, and turns button taps
 * into view model calls. Back press, cancel and the expiry dialog all end in the same navigateUp
 * call with the authentication and identification destinations.
 */
package fr.selmevo.android.v3.feature.launch.ui.code_reset_2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LaunchCodeReset2Binding
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.LaunchViewModel
import fr.selmevo.android.v3.util.extension.callNumber
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showUnknownError

class LaunchCodeReset2Fragment :
    AbstractV3Fragment<FragmentV3LaunchCodeReset2Binding>(R.layout.fragment_v3_launch_code_reset_2,
        R.id.nav_destination_launch_code_reset_2,
        "scn_launch_code_reset_2") {
    /**
     * Obtained through activityViewModels, so it is the activity's instance rather than one owned
     * by this fragment, unlike codeReset2ViewModel below.
     */
    private val launchViewModel: LaunchViewModel by activityViewModels()
    private val codeReset2ViewModel: LaunchCodeReset2ViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press goes to the same navigateUp target as the cancel button and the expiry dialog
        // instead of the default back behaviour.
        activity?.handleBackPress(this) {
            navigateUp(R.id.nav_destination_launch_authentication, R.id.nav_destination_launch_identification)
        }
    }

    override fun onStart() {
        super.onStart()
        // Sent on every onStart, so returning to this screen records the page again.
        EulerianHelper.sendCategorizedPage("code_acces_nouveau",
            "code_acces",
            false,
            hashMapOf("rtgpagename" to "code_acces_nouveau", "rtgcustomer" to "1"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        codeReset2ViewModel.destination.observe(viewLifecycleOwner) {
            if (it != null) {
                // Cleared before navigating so the pending destination is not replayed when the
                // view is recreated and the observer receives the stored value again.
                codeReset2ViewModel.clearDestination()
                navigateToDestination(it)
            }
        }
        codeReset2ViewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                showLoader()
            } else {
                dismissLoader()
            }
        }
        // Unlike destination and error, unauthorized (the request has expired) is not cleared here,
        // so a true value redisplays the dialog whenever the view is recreated.
        codeReset2ViewModel.unauthorized.observe(viewLifecycleOwner) {
            if (it) {
                showInfoDialog(R.string.launch_reset_2_error_expired_label) {
                    navigateUp(R.id.nav_destination_launch_authentication,
                        R.id.nav_destination_launch_identification)
                }
            }
        }
        codeReset2ViewModel.error.observe(viewLifecycleOwner) {
            if (it != null) {
                // Cleared first so each error message appears once; any other TechnicalError value
                // reaches the else branch and shows nothing.
                codeReset2ViewModel.clearError()
                when (it) {
                    TechnicalError.NETWORK -> {
                        showNetworkError()
                    }
                    TechnicalError.UNKNOWN -> {
                        showUnknownError()
                    }
                    else -> Unit
                }
            }
        }
        // The label is set inside also only when phoneNumber is non-null, so a null number hides
        // the button and leaves its layout text unchanged; a present number gives VISIBLE with the
        // number placed in the label.
        binding.phoneAction.visibility =
            if (codeReset2ViewModel.triggerData.phoneNumber
                    ?.also {
                        binding.phoneAction.text =
                            getString(R.string.launch_reset_2_action_phone, it)
                    } != null) View.VISIBLE else View.GONE
        binding.emailAction.visibility =
            if (codeReset2ViewModel.triggerData.emailAddress
                    ?.also {
                        binding.emailAction.text =
                            getString(R.string.launch_reset_2_action_email, it)
                    } != null) View.VISIBLE else View.GONE
        binding.actionCancel.setOnClickListenerWithLog {
            navigateUp(R.id.nav_destination_launch_authentication,
                R.id.nav_destination_launch_identification)
        }
        binding.emailAction.setOnClickListenerWithLog {
            codeReset2ViewModel.sendOtpByEmail()
        }
        binding.phoneAction.setOnClickListenerWithLog {
            // showOtp on the activity-level view model runs before the phone request is sent; the
            // email path does not call it.
            launchViewModel.showOtp()
            codeReset2ViewModel.sendOtpByPhone()
        }
        binding.actionAdvisor.setOnClickListenerWithLog {
            callNumber("0199000000")
        }
    }
}
