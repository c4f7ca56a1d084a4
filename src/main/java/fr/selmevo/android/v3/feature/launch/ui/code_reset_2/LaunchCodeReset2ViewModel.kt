/*
 * Drives the second step of a launch-code reset: it reads a reset trigger from saved state, lets
 * the user ask for a one-time code by email or phone, and turns the repository's streamed result
 * into screen state. Each send starts a collection of the repository flow in the view model scope
 * and maps its boxes onto loading, destination, unauthorized and error state. A success yields a
 * destination to the third step carrying the challenge data, which stays set until
 * clearDestination resets it.
 */
package fr.selmevo.android.v3.feature.launch.ui.code_reset_2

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
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.container.isUnauthorized
import fr.selmevo.android.v3.data.repository.launch.ReworkedLaunchRepository
import fr.selmevo.android.v3.data.repository.launch.dto.ResetRequestData
import fr.selmevo.android.v3.feature.base.AbstractLoadingViewModel
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.ui.code_reset_3.LaunchCodeReset3ViewModel
import fr.selmevo.android.v3.util.extension.onEachBox
import fr.selmevo.android.v3.util.ui.NavDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update

class LaunchCodeReset2ViewModel(
    savedStateHandle: SavedStateHandle
) : AbstractLoadingViewModel() {

    /**
     * The constructor throws if the saved state has no trigger under this key or holds another
     * type, so the screen must be opened with the bundle from buildTriggerBundle.
     */
    private val trigger: ResetRequestData.TRIGGER =
        savedStateHandle.get<Any>("e_var_1") as? ResetRequestData.TRIGGER
            ?: throw IllegalArgumentException("Missing extra: e_var_1")

    private val destinationState = MutableStateFlow<NavDestination?>(null)
    val destination: LiveData<NavDestination?> = destinationState.asLiveData()

    private val unauthorizedState = MutableStateFlow(false)
    val unauthorized: LiveData<Boolean> = unauthorizedState.asLiveData()

    val triggerData get(): ResetRequestData.TRIGGER = trigger

    /**
     * Both senders force-unwrap the contact field and throw when the trigger lacks that email
     * address or phone number.
     */
    fun sendOtpByEmail() = sendOtp(OtpChannel.EMAIL(trigger.emailAddress!!))
    fun sendOtpByPhone() = sendOtp(OtpChannel.PHONE(trigger.phoneNumber!!))

    /**
     * Each call launches a new collection, so repeated calls run their requests side by side.
     */
    private fun sendOtp(channel: OtpChannel) {
        ReworkedLaunchRepository
            .authenticationResetTrigger(trigger, channel)
            .onEachBox { box ->
                when (box) {
                    is AsyncBox.Loading -> when (val result = box.value) {
                        // No result yet: the request is still in flight
                        null -> loadingState.update { true }
                        else -> when (result) {
                            is ResultBox.Success -> destinationState.update {
                                // The challenge pairs the trigger's identification and the chosen
                                // channel with the transaction id and token from the server.
                                buildChallengeDestination(
                                    ResetRequestData.CHALLENGE(
                                        triggerData.identification,
                                        result.data.transactionId,
                                        result.data.token,
                                        channel
                                    )
                                )
                            }
                            is ResultBox.Error -> when {
                                // Unauthorized is tested first, so a result matching both checks
                                // only sets unauthorized state.
                                result.isUnauthorized() -> unauthorizedState.update { true }
                                result.isNetworkError() -> errorState.update { TechnicalError.NETWORK }
                                else -> errorState.update { TechnicalError.UNKNOWN }
                            }
                            else -> Unit
                        }
                    }
                    // Results arrive inside Loading boxes, so Loaded only clears the spinner,
                    // whatever the outcome.
                    AsyncBox.Loaded -> loadingState.update { false }
                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Resetting to null keeps a later observer from navigating again on the same value.
     */
    fun clearDestination() {
        destinationState.update { null }
    }

    companion object {
        /**
         * Writes the trigger under the same key the constructor reads.
         */
        fun buildTriggerBundle(data: ResetRequestData.TRIGGER): Bundle = bundleOf("e_var_1" to data)

        private fun buildChallengeDestination(data: ResetRequestData.CHALLENGE) =
            NavDestination(R.id.nav_action_launch_code_reset_2_to_code_reset_3, LaunchCodeReset3ViewModel.createArguments(data))
    }
}
