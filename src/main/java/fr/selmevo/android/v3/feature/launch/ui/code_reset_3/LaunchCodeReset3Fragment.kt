/*
 * Runs the screen where the user types a one-time code sent by phone or email during a launch code
 * reset. A code reaches `submitOtp` either from the shuffled keyboard or from the activity-scoped
 * `LaunchViewModel`'s `otp`. The screen's own view model then reports results through LiveData:
 * loader state, error label, expiry, technical errors and navigation. `onViewCreated` binds each
 * of these to a lambda field, tied to the view lifecycle. Navigation and errors are cleared before
 * they are acted on, so a value is handled once.
 */
package fr.selmevo.android.v3.feature.launch.ui.code_reset_3

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LaunchCodeReset3Binding
import fr.selmevo.android.ui.view.keyboard.ShuffledKeyboard
import fr.selmevo.android.v3.data.business.OtpChannel
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.LaunchViewModel
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.extension.visibleIf
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showUnknownError
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.getFragmentResult

class LaunchCodeReset3Fragment :
    AbstractV3Fragment<FragmentV3LaunchCodeReset3Binding>(
        R.layout.fragment_v3_launch_code_reset_3,
        R.id.nav_destination_launch_code_reset_3,
        "scn_launch_code_reset_3",
    ) {

    /**
     * Scoped to the activity, so the code comes from state shared with the other launch screens;
     * the view model below lives only as long as this fragment.
     */
    private val sharedLaunchViewModel by activityViewModels<LaunchViewModel>()
    private val codeReset3ViewModel by viewModels<LaunchCodeReset3ViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // System back leaves the screen the same way the toolbar back arrow does.
        activity?.handleBackPress(this) { popBackStack() }

        // Leaves this screen once the screen started with this request key reports success
        setFragmentResultListener("rk_c_01") { _, bundle ->
            if (bundle.getFragmentResult() == FragmentResult.OK) {
                popBackStack()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, so coming back from the background records this step-"1" page
        // again.
        EulerianHelper.sendCategorizedPage(
            EULERIAN_PAGE,
            EULERIAN_CATEGORY,
            false,
            hashMapOf(
                "rtgpagename" to EULERIAN_PAGE,
                "rtgstep" to "1",
            ),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedLaunchViewModel.otp.observe(viewLifecycleOwner, observeCode)
        codeReset3ViewModel.navDestination.observe(viewLifecycleOwner, observeNavigation)
        codeReset3ViewModel.loading.observe(viewLifecycleOwner, observeLoading)
        // `loading4` is used here as the flag that shows the error label and resets the keyboard.
        codeReset3ViewModel.loading4.observe(viewLifecycleOwner, observeErrorLabel)
        codeReset3ViewModel.forbidden.observe(viewLifecycleOwner, observeExpired)
        codeReset3ViewModel.error.observe(viewLifecycleOwner, observeTechnicalError)

        // The `when` is used as a value, so it must cover every channel case; the channel's
        // `value` is formatted into the matching phone or email string.
        binding.subLabel.text = when (val it = codeReset3ViewModel.challenge.channel) {
            is OtpChannel.PHONE -> {
                getString(R.string.launch_reset_3_sub_phone_label, it.value)
            }
            is OtpChannel.EMAIL -> {
                getString(R.string.launch_reset_3_sub_email_label, it.value)
            }
        }

        binding.toolbar.setupToolbar(::onToolbarBackClicked)

        binding.keyboard.setOnPasswordEventListener(object : ShuffledKeyboard.OnPasswordEventListener {
            override fun onPasswordComplete(password: String) {
                // Called when the keyboard reports a complete code; this is the same submit path
                // as a code arriving through the shared view model.
                codeReset3ViewModel.submitOtp(password)
            }

            override fun onPasswordChanged() {
                // Each change to the typed code calls `hideLoading` on the view model.
                codeReset3ViewModel.hideLoading()
            }
        })

        binding.titleLabel.setOnClickListenerWithLog {
            codeReset3ViewModel.showHelp()
        }
    }

    private val observeCode: (otp: String?) -> Unit = {
        if (it != null) {
            // `hideOtp` follows the submit. LiveData replays its latest value to new observers, so
            // without a reset the same code would be submitted again when the view is recreated.
            codeReset3ViewModel.submitOtp(it)
            sharedLaunchViewModel.hideOtp()
        }
    }

    private val observeNavigation: (destination: NavDestination?) -> Unit = {
        if (it != null) {
            // Cleared before navigating, so a replayed destination does not navigate twice.
            codeReset3ViewModel.clearNavigation()
            navigateToDestination(it)
        }
    }

    private val observeLoading: (loading: Boolean) -> Unit = {
        when (it) {
            true -> {
                showLoader()
            }
            false -> {
                dismissLoader()
            }
        }
    }

    private val observeErrorLabel: (error: Boolean) -> Unit = {
        with(binding.errorLabel) {
            // The label's visibility follows the flag. On true, the keyboard is also emptied so
            // the next attempt starts from a blank code.
            visibleIf { it }
        }

        if (it) {
            binding.keyboard.clear()
        }
    }

    private val observeExpired: (expired: Boolean) -> Unit = {
        if (it) {
            // The dialog's action sends the user back up toward the authentication and
            // identification destinations.
            showInfoDialog(
                R.string.launch_reset_3_error_expired_label,
                {
                    navigateUp(
                        R.id.nav_destination_launch_authentication,
                        R.id.nav_destination_launch_identification,
                    )
                },
            )
        }
    }

    private val observeTechnicalError: (error: TechnicalError?) -> Unit = {
        if (it != null) {
            // Cleared first so the same error is not shown again. Error values other than
            // `NETWORK` and `UNKNOWN` are ignored.
            codeReset3ViewModel.clearError()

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

    /**
     * The `View` parameter is unused; it is there so this function matches the callback that
     * `setupToolbar` takes.
     */
    private fun onToolbarBackClicked(view: View) {
        popBackStack()
    }

    companion object {

        private const val EULERIAN_PAGE = "saisie_code_temporaire"
        private const val EULERIAN_CATEGORY = "code_acces"
    }
}
