/*
 * Drives the step where the user enters a one-time code to continue a reset. It reads the
 * challenge from saved state when it is built, sends each valid code to the repository, and maps
 * every emitted box to navigation, loading, forbidden or error state. Screens observe these as
 * LiveData built from state flows, so an observer always gets the latest value. Navigation goes
 * either to the help dialog or to the next reset step, and clearNavigation sets the destination
 * back to null so a resubscribing observer does not get it again.
 */
package fr.selmevo.android.v3.feature.launch.ui.code_reset_3

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import fr.selmevo.android.R
import fr.selmevo.android.v3.data.business.OtpChannel
import fr.selmevo.android.v3.data.container.AsyncBox
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.hasHttpCode
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.container.isUnauthorized
import fr.selmevo.android.v3.data.remote.legacy.PostAuthenticationResetChallengeResponse
import fr.selmevo.android.v3.data.repository.launch.ReworkedLaunchRepository
import fr.selmevo.android.v3.data.repository.launch.dto.ResetRequestData
import fr.selmevo.android.v3.feature.base.AbstractLoadingViewModel
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.ui.code_reset_3_help.LaunchCodeReset3HelpDialog
import fr.selmevo.android.v3.feature.launch.ui.code_reset_4.LaunchCodeReset4ViewModel
import fr.selmevo.android.v3.util.extension.onEachBox
import fr.selmevo.android.v3.util.extension.isValidInput
import fr.selmevo.android.v3.util.ui.NavDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import java.net.HttpURLConnection

class LaunchCodeReset3ViewModel(
    savedStateHandle: SavedStateHandle,
) : AbstractLoadingViewModel() {
    companion object {
        /**
         * Stores the challenge under the same key the challenge property reads, so the two must
         * stay in step.
         */
        fun createArguments(
            data: ResetRequestData.CHALLENGE,
        ): Bundle {
            return bundleOf(
                Keys.CHALLENGE to data,
            )
        }

        /**
         * The dialog posts its result under the request key passed here, so whoever listens for
         * that result must use the same string.
         */
        private fun buildHelpDestination(channel: OtpChannel): NavDestination {
            return NavDestination(
                R.id.nav_action_launch_code_reset_3_to_code_reset_3_help,
                LaunchCodeReset3HelpDialog.createArguments(
                    "rk_c_01",
                    channel
                ),
            )
        }

        /**
         * Wraps the update request in the arguments that the next reset step reads.
         */
        private fun buildResetDestination(request: ResetRequestData.UPDATE): NavDestination {
            return NavDestination(
                R.id.nav_action_launch_code_reset_3_to_code_reset_4,
                LaunchCodeReset4ViewModel.createArguments(request),
            )
        }
    }

    private object Keys {
        const val CHALLENGE: String = "e_var_1"
    }

    /**
     * Fails fast when the view model is built: a missing value or one of another type throws
     * IllegalArgumentException, so the rest of the class can rely on a non-null challenge.
     */
    val challenge: ResetRequestData.CHALLENGE =
        savedStateHandle.get<Any>(Keys.CHALLENGE) as? ResetRequestData.CHALLENGE
            ?: throw IllegalArgumentException("Missing extra: " + Keys.CHALLENGE)
    /**
     * Null means no pending navigation; a non-null value stays until clearNavigation replaces it.
     */
    private val destinationState: MutableStateFlow<NavDestination?> = MutableStateFlow<NavDestination?>(null)
    val navDestination: LiveData<NavDestination?> = destinationState.asLiveData()

    private val loadingState3: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val loading2: LiveData<Boolean> = loadingState3.asLiveData()
    val loading4: LiveData<Boolean>
        get() = loading2
    /**
     * Nothing in this class sets it back to false once it is raised.
     */
    private val forbiddenState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val forbidden: LiveData<Boolean> = forbiddenState.asLiveData()

    fun showHelp() {
        destinationState.value = buildHelpDestination(challenge.channel)
    }

    fun hideLoading() {
        loadingState3.value = false
    }

    fun clearNavigation() {
        destinationState.value = null
    }

    /**
     * Invalid input returns with no state change. Each valid call starts its own collection in
     * viewModelScope, which ends when the view model is cleared, so repeated calls run side by
     * side.
     */
    fun submitOtp(value: String) {
        if (!value.isValidInput()) {
            return
        }
        ReworkedLaunchRepository.authenticationResetChallenge(challenge, value)
            .onEachBox { box: AsyncBox<ResultBox<PostAuthenticationResetChallengeResponse>> ->
            if (box is AsyncBox.Loading) {
                // A Loading box with a null value means the request is still in flight. A non-null
                // value carries the finished result.
                val result = (box as AsyncBox.Loading<ResultBox<PostAuthenticationResetChallengeResponse>>).value

                if (result == null) {
                    loadingState.value = true
                } else if (result is ResultBox.Success) {
                    // The update request combines the identification from the original challenge
                    // with the token and request id from the response.
                    destinationState.value = buildResetDestination(
                        ResetRequestData.UPDATE(
                            challenge.identification,
                            result.data.token,
                            result.data.requestId
                        )
                    )
                } else if (result is ResultBox.Error) {
                    // The checks run in order: unauthorized first, then HTTP 403, then network
                    // failure, with UNKNOWN as the fallback for any other error.
                    if (result.isUnauthorized()) {
                        loadingState3.value = true
                    } else if (result.hasHttpCode(HttpURLConnection.HTTP_FORBIDDEN)) {
                        forbiddenState.value = true
                    } else if (result.isNetworkError()) {
                        errorState.value = TechnicalError.NETWORK
                    } else {
                        errorState.value = TechnicalError.UNKNOWN
                    }
                }
            } else if (box is AsyncBox.Loaded) {
                // A Loaded box ends the loading indicator inherited from the base class.
                loadingState.value = false
            }
        }.launchIn(viewModelScope)
    }
}
