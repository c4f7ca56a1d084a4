/*
 * A view model for a screen that updates a customer's data behind an advanced authentication step,
 * and that also refreshes the customer's avatar. It loads the banking data, or takes the list it
 * was given. It then creates an authentication transaction, finalizes it and submits the form with
 * the proof. Each result is written into one immutable UIState held in a MutableStateFlow and
 * exposed as LiveData. The screen reads each result field and then clears it through the matching
 * clear or reset function. Three private busy flags drive loadingState, and the avatar has its own
 * flow.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.update

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import fr.selmevo.android.data.model.realm.ScadRemoteEnrollmentState
import fr.selmevo.android.helper.CustomerHelper
import fr.selmevo.android.v3.data.business.FormResources
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.container.isUnauthorized
import fr.selmevo.android.v3.data.container.onSuccessNotNull
import fr.selmevo.android.v3.data.repository.advanced_auth.AdvancedAuthRepository
import fr.selmevo.android.v3.data.repository.advanced_auth.dto.AAFinalizeData
import fr.selmevo.android.v3.data.repository.advanced_auth.dto.AATransactionData
import fr.selmevo.android.v3.data.repository.customer_data.CustomerDataRepository
import fr.selmevo.android.v3.data.repository.customer_data.dto.ContractBankingData
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.InAppScadCaller
import fr.selmevo.android.v3.util.extension.openStream
import fr.selmevo.android.v3.util.provider.firebase.frc.RemoteConfigProvider
import fr.selmevo.android.v3.util.ui.ImageUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The constructor values seed the first UIState. bankingData decides at init whether a network
 * load is needed.
 */
class CDUpdateViewModel(
    private val customerId: String,
    private val bankingData: List<ContractBankingData>?,
    updateAllowed: Boolean,
    enrollmentState: ScadRemoteEnrollmentState,
    shouldBeEnrolled: Boolean
) : AbstractViewModel() {

    /**
     * Carries the constructor values into the view model, because the system creates view models
     * through a factory and cannot pass arguments itself.
     */
    class Factory(
        private val customerId: String,
        private val bankingData: List<ContractBankingData>?,
        private val updateAllowed: Boolean,
        private val enrollmentState: ScadRemoteEnrollmentState,
        private val shouldBeEnrolled: Boolean,
        savedStateRegistryOwner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(savedStateRegistryOwner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // The check passes when CDUpdateViewModel can be assigned to the requested class, so a
            // request for ViewModel or AbstractViewModel also gets a CDUpdateViewModel. Any
            // unrelated class throws.
            if (!modelClass.isAssignableFrom(CDUpdateViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            @Suppress("UNCHECKED_CAST") return CDUpdateViewModel(
                customerId,
                bankingData,
                updateAllowed,
                enrollmentState,
                shouldBeEnrolled
            ) as T
        }
    }

    /**
     * copied flips on every avatar refresh, so two refreshes that end on the same uri still give
     * unequal states.
     */
    data class AvatarState(val copied: Boolean = false, val avatar: Uri? = null)

    /**
     * updateEnabled is not passed here, so its default reads remote config once. Later copy calls
     * keep that value instead of reading it again.
     */
    private val uiStateFlow = MutableStateFlow(
        UIState(
            updateAllowed = updateAllowed,
            remoteEnrollmentState = enrollmentState,
            shouldBeEnrolled = shouldBeEnrolled
        )
    )

    private val avatarFlow = MutableStateFlow(AvatarState())
    val avatarLiveData = avatarFlow.asLiveData()

    /**
     * These three flags feed only loadingState. The banking data load at init reports through
     * UIState.bankingDataLoading instead.
     */
    private val bankingLoadingFlow = MutableStateFlow(false)
    private val finalizingFlow = MutableStateFlow(false)
    private val updatingFlow = MutableStateFlow(false)

    /**
     * Loading shows while any of the three requests is in flight, for example banking false,
     * finalizing true, updating false gives true. Each flag is reset when its request completes,
     * normally or not.
     */
    val loadingState = combine(bankingLoadingFlow, finalizingFlow, updatingFlow) { d, a, b ->
        d || a || b
    }.asLiveData()

    val uiStateLiveData = uiStateFlow.asLiveData()

    fun resetTransientState() {
        // Clears only updateDataSuccess, so the screen does not handle the same successful update
        // twice.
        uiStateFlow.update { it.copy(updateDataSuccess = null) }
    }

    fun clearStatusFlags() {
        // Resets only the unknown error flag. The network and 401 flags have their own clear
        // functions below.
        uiStateFlow.update { it.copy(showErrorUnknown = false) }
    }

    /**
     * Marks enrollment as LOCKED and required in one update, and shows reason through the toast
     * label.
     */
    fun lockEnrollment(reason: String) {
        uiStateFlow.update {
            it.copy(
                remoteEnrollmentState = ScadRemoteEnrollmentState.LOCKED,
                shouldBeEnrolled = true,
                showToastLabel = reason
            )
        }
    }

    /**
     * Runs once at construction, so banking data is present or loading before the screen first
     * observes the state.
     */
    init {
        fetchBankingData()
    }

    private fun fetchBankingData() {
        // With no list given, the repository flow loads it. onSuccessNotNull ignores errors and
        // null results, so bankingData stays null on failure, while onCompletion still clears
        // bankingDataLoading.
        if (bankingData == null) {
            CustomerDataRepository.getCustomerBankingData(getRealm())
                .onStart { uiStateFlow.update { it.copy(bankingDataLoading = true) } }
                .onCompletion { uiStateFlow.update { it.copy(bankingDataLoading = false) } }
                .onEach { result ->
                    result.onSuccessNotNull { bankingData ->
                        uiStateFlow.update { it.copy(bankingData = bankingData) }
                    }
                }
                .launchIn(viewModelScope)
        } else {
            // A list given to the constructor, even an empty one, is used as it is, and no request
            // is made.
            uiStateFlow.update { it.copy(bankingData = bankingData) }
        }
    }

    private var retryAction: (() -> Unit)? = null

    fun createAdvancedAuthenticationTransaction() {
        // Stores this call so the same step can be repeated later. The two steps below overwrite
        // it in the same way.
        retryAction = { createAdvancedAuthenticationTransaction() }
        // The id ends with milliseconds since boot, so calls made at different moments send
        // different transaction ids.
        AdvancedAuthRepository.triggerTransactionAuthentication(
            getRealm(),
            "updateCustomerInformations",
            "IN_APP_UPDATE_CUSTOMER_${SystemClock.elapsedRealtime()}"
        ).onStart {
            // This step uses bankingLoadingFlow, so loadingState is true while the transaction is
            // being created.
            bankingLoadingFlow.update { true }
        }.onCompletion {
            bankingLoadingFlow.update { false }
        }.onEach { result ->
            when (result) {
                is ResultBox.Success -> {
                    // A non-null transaction here is the signal to show the authentication screen.
                    // clearScadAuthentication sets it back to null.
                    uiStateFlow.update { it.copy(showScadAuthentication = result.data) }
                }

                is ResultBox.Error -> {
                    // Errors are sorted into network, 401 or unknown flags by handleError.
                    handleError(result)
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Each clear function resets the one flag its name says.
     */
    fun clearUpdateError() {
        uiStateFlow.update { it.copy(updateDataError = false) }
    }

    fun clearAuthenticationError() {
        uiStateFlow.update { it.copy(showError401 = false) }
    }

    fun clearNetworkError() {
        uiStateFlow.update { it.copy(showErrorNetwork = false) }
    }

    fun clearFinalizationResult() {
        uiStateFlow.update { it.copy(finalizationData = null) }
    }

    fun finalizeAdvancedAuthenticationTransaction(
        caller: InAppScadCaller,
        form: FormResources
    ) {
        retryAction = { finalizeAdvancedAuthenticationTransaction(caller, form) }
        // Only caller.transaction is sent. The form is kept locally for the next step.
        AdvancedAuthRepository.finalizeTransactionAuthentication(getRealm(), caller.transaction)
            .onStart {
                finalizingFlow.update { true }
            }
            .onCompletion {
                finalizingFlow.update { false }
            }
            .onEach { result ->
                when (result) {
                    is ResultBox.Success -> {
                        // The form is paired with the finalization result, so the screen has both
                        // when it calls updateCustomerData with the proof.
                        uiStateFlow.update { it.copy(finalizationData = Pair(result.data, form)) }
                    }

                    is ResultBox.Error -> {
                        handleError(result)
                    }
                }
            }.launchIn(viewModelScope)
    }

    fun clearScadAuthentication() {
        uiStateFlow.update { it.copy(showScadAuthentication = null) }
    }

    fun showToast(label: String?) {
        uiStateFlow.update { it.copy(showToastLabel = label) }
    }

    /**
     * Sends the form with the proof taken from finalization. Any error, of whatever kind, sets
     * updateDataError instead of going through handleError.
     */
    fun updateCustomerData(
        form: FormResources,
        advancedAuthProof: String
    ): Boolean {
        retryAction = { updateCustomerData(form, advancedAuthProof) }
        CustomerDataRepository.updateCustomerData(getRealm(), advancedAuthProof, form)
            .onStart {
                updatingFlow.update { true }
            }
            .onCompletion {
                updatingFlow.update { false }
            }
            .onEach { result ->
                when (result) {
                    is ResultBox.Error -> {
                        uiStateFlow.update { it.copy(updateDataError = true) }
                    }

                    is ResultBox.Success -> {
                        // Success sets updateAllowed to false in this view model's state. It also
                        // hands back the submitted form in updateDataSuccess, which
                        // resetTransientState clears.
                        uiStateFlow.update {
                            it.copy(
                                updateAllowed = false,
                                updateDataSuccess = form
                            )
                        }
                    }
                }
            }.launchIn(viewModelScope)
        // The result is true as soon as the request is launched. The real outcome arrives later
        // through uiStateLiveData.
        return true
    }

    private fun handleError(error: ResultBox.Error) {
        // The order of checks matters: an error that matches both network and unauthorized sets
        // only showErrorNetwork.
        when {
            error.isNetworkError() -> {
                uiStateFlow.update { it.copy(showErrorNetwork = true) }
            }

            error.isUnauthorized() -> {
                uiStateFlow.update { it.copy(showError401 = true) }
            }

            else -> {
                uiStateFlow.update { it.copy(showErrorUnknown = true) }
            }
        }
    }

    /**
     * One snapshot of everything the screen shows. The show fields and result fields stay set
     * until a clear function resets them.
     */
    data class UIState(
        val bankingDataLoading: Boolean = false,
        val bankingData: List<ContractBankingData>? = null,
        val updateEnabled: Boolean = RemoteConfigProvider.isCustomerDataUpdateEnabled(),
        val updateAllowed: Boolean,
        val remoteEnrollmentState: ScadRemoteEnrollmentState,
        val shouldBeEnrolled: Boolean,
        val showToastLabel: String? = null,
        val showErrorNetwork: Boolean = false,
        val showErrorUnknown: Boolean = false,
        val showError401: Boolean = false,
        val showScadAuthentication: AATransactionData? = null,
        val finalizationData: Pair<AAFinalizeData, FormResources>? = null,
        val updateDataSuccess: FormResources? = null,
        val updateDataError: Boolean = false
    )

    var scadCaller: InAppScadCaller? = null

    /**
     * With a uri, the image is decoded, rotated by its EXIF value and saved for the customer.
     * Without one, the state falls back to the avatar already saved.
     */
    fun refreshAvatar(context: Context?, uri: Uri? = null) {
        // Without a context neither the content resolver nor the saved files can be reached, so
        // the call does nothing.
        if (context == null) return
        viewModelScope.launch {
            // rotation is null when there is no uri or the stream cannot be opened. It then counts
            // as 0f below.
            val rotation = uri?.let { context.contentResolver?.openStream(it) }?.use {
                ImageUtil.readExifRotation(it)
            }
            // The stream is opened a second time because reading the EXIF rotation above consumed
            // the first one. This branch runs only when there is no uri, openStream returns null,
            // or no content resolver is available; it still toggles copied and falls back to the
            // avatar already saved for this customer.
            if (uri?.let { context.contentResolver?.openStream(it) }?.use { stream ->
                    avatarFlow.update {
                        // decodeStream gives null for data it cannot decode. Nothing is saved
                        // then, and the saved image is used instead.
                        val decoded = BitmapFactory.decodeStream(stream)
                        var fileUri: Uri? =
                            if (decoded != null) CustomerHelper.saveAvatar(
                                context,
                                customerId,
                                decoded,
                                rotation ?: 0f
                            ) else null
                        // Also covers a failed save, so avatar points to the last saved image when
                        // there is one.
                        if (fileUri == null) fileUri =
                            CustomerHelper.getSavedImageUri(context, customerId)
                        // Toggling copied, for example from false to true with the same uri, makes
                        // the StateFlow emit. StateFlow drops a value equal to the current one.
                        it.copy(copied = !it.copied, avatar = fileUri)
                    }
                } == null) {
                avatarFlow.update {
                    it.copy(
                        copied = !it.copied,
                        avatar = CustomerHelper.getSavedImageUri(context, customerId)
                    )
                }
            }
        }
    }
}
