/*
 * Splash screen that shows either a personalized welcome for a complete previous session or only
 * the logo, then lets its own view model decide where to go next. Each resume runs that decision
 * again: if the activity-scoped launch model says navigation already happened, it jumps to
 * identification; otherwise it checks the stored session. The view model reports back through
 * LiveData for destination, loader, a blocking info dialog and technical errors, which this
 * fragment observes from onViewCreated. One-shot values are cleared before they are acted on.
 */
package fr.selmevo.android.v3.feature.launch.ui.splash

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LaunchSplashBinding
import fr.selmevo.android.helper.CustomerHelper
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.LaunchViewModel
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showUnknownError

class LaunchSplashFragment : AbstractV3Fragment<FragmentV3LaunchSplashBinding>(
    layoutId = R.layout.fragment_v3_launch_splash,
    destinationId = R.id.nav_destination_launch_splash,
    firebaseScreenKey = "scn_launch_splash"
) {
    /**
     * Activity-scoped, so previousSession and navigationDone are shared with the other launch
     * screens and outlive this fragment.
     */
    private val launchViewModel: LaunchViewModel by activityViewModels()
    private val splashViewModel: LaunchSplashViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        // update view
        val data = launchViewModel.previousSession
        // An incomplete session is treated like no session: only the logo is shown, with no name
        // or avatar.
        if (data != null && data.isComplete) {
            binding.subtitleLabel.text = getString(R.string.common_welcome)
            binding.titleLabel.text = data.fullName
            binding.logoImage.visibility = View.GONE
            binding.overlayImage.visibility = View.VISIBLE
            CustomerHelper.loadAvatar(
                requireActivity(),
                binding.avatarImage,
                data.customerId,
                data.civility,
                false
            )
        } else {
            binding.subtitleLabel.visibility = View.GONE
            binding.titleLabel.visibility = View.GONE
            binding.overlayImage.visibility = View.GONE
            binding.avatarImage.visibility = View.GONE
            binding.logoImage.visibility = View.VISIBLE
        }

        // register update view vs navigation flow
        if (launchViewModel.navigationDone) {
            // Runs on every resume, so coming back to the splash after the flow has started skips
            // the session check.
            splashViewModel.navigateToIdentification()
        } else {
            splashViewModel.checkPreviousSession(data)
        }
    }

    override fun onStart() {
        super.onStart()
        val data = mapOf("rtgpagename" to "home_page")
        EulerianHelper.sendPageWithUrl("home_page", null, "hp", false, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observers
        splashViewModel.destinationLiveData.observe(viewLifecycleOwner) { destination ->
            if (destination != null) {
                // Cleared first so that a value redelivered to a new observer after the view is
                // recreated does not navigate twice.
                splashViewModel.clearDestination()
                navigateToDestination(destination)
            }
        }
        splashViewModel.loading.observe(viewLifecycleOwner) { value ->
            if (value) {
                showLoader()
            } else {
                dismissLoader()
            }
        }
        splashViewModel.loadingLiveData.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                // A true value shows the error dialog, and its confirm action sends the user to
                // the informative screen.
                showInfoDialog(R.string.launch_splash_error_400) {
                    splashViewModel.navigateToInformative()
                }
            }
        }
        splashViewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                // Consumed before display so each error is shown once; any other TechnicalError
                // value is ignored.
                splashViewModel.clearError()
                when (error) {
                    TechnicalError.NETWORK -> showNetworkError()
                    TechnicalError.UNKNOWN -> showUnknownError()
                    else -> {
                        // do nothing
                    }
                }
            }
        }
        // click
        binding.actionRetry.setOnClickListener { v ->
            CrashlyticsUtil.logClick(v)
            // Retry passes the session cached in the activity-scoped model to the check again.
            splashViewModel.checkPreviousSession(launchViewModel.previousSession)
        }
    }
}
