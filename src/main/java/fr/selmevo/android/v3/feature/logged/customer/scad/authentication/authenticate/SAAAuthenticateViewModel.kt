/*
 * Runs a screen that finds the pending cloud-card transaction matching the caller's transaction,
 * then validates or cancels it. Each operation turns a repository flow into updates of one
 * immutable UIState through copy, and raises its own busy flag while it runs. The screen must pass
 * the fetched transaction back through setCurrentTransaction before validate or cancelTransaction
 * can do anything. The screen clears one-shot flags through the show and clear methods.
 * retryAction is set by each of the three operations so the screen can rerun the last one it
 * started.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate

import android.content.Context
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.container.isUnauthorized
import fr.selmevo.android.v3.data.repository.sdk.cloud_card.CloudCardRepository
import fr.selmevo.android.v3.data.repository.sdk.cloud_card.dto.TransactionAuthenticationData
import fr.selmevo.android.v3.feature.base.AbstractViewModel
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.InAppScadCaller
import fr.selmevo.android.v3.util.business.ScadUtil
import fr.selmevo.android.v3.util.provider.BiometryProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import morpho.ccmid.sdk.data.Transaction
import morpho.ccmid.sdk.data.TransactionType

/**
 * biometryEnabled starts at its default value and is overwritten once a matching transaction is
 * fetched.
 */
class SAAAuthenticateViewModel(
    private val caller: InAppScadCaller,
    private val scadService: CcmidTerminalService,
    private val scadUrl: String,
    private val keyringId: String,
    private val instanceId: String,
    private val transactionType: TransactionType,
    private val biometryAvailable: Boolean,
    var biometryEnabled: Boolean = false
) : AbstractViewModel() {

    /**
     * Holds one-shot results for the screen to read. A flag stays set until the matching reset
     * method copies it back to false or null.
     */
    data class UIState(
        val showToastLabel: String? = null,
        val showErrorNetwork: Boolean = false,
        val showErrorUnknown: Boolean = false,
        val showError401: Boolean = false,
        val fetchTransactionDone: Transaction? = null,
        val fetchTransactionError: Boolean = false,
        val validationDone: Boolean = false,
        val validationError: Exception? = null,
        val cancellationDone: Boolean = false,
        val cancellationError: Boolean = false
    )

    /**
     * Stays null until setCurrentTransaction is called. While it is null, validate and
     * cancelTransaction return without starting a request.
     */
    var currentTransaction: Transaction? = null
        private set
    /**
     * Reruns the operation started most recently. For validate, it captures the same
     * authentication data, so a retry resends it unchanged.
     */
    var retryAction: (() -> Unit)? = null

    private val uiStateFlow = MutableStateFlow(UIState())
    val uiState: LiveData<UIState> = uiStateFlow.asLiveData()

    private val fetchingTransaction = MutableStateFlow(false)
    private val validatingFlow = MutableStateFlow(false)
    private val cancellingFlow = MutableStateFlow(false)
    /**
     * Emits true while any of the three operations is running. For example, fetching false,
     * validating true and cancelling false emits true.
     */
    val loadingState: LiveData<Boolean> = combine(
        fetchingTransaction,
        validatingFlow,
        cancellingFlow
    ) { a, b, c ->
        a || b || c
    }.asLiveData()

    init {
        retrieveTransaction()
    }

    /**
     * Sets retryAction before starting, so a failed fetch can be rerun. The flow is collected in
     * viewModelScope, so it stops when the ViewModel is cleared.
     */
    private fun retrieveTransaction() {
        retryAction = this::retrieveTransaction
        CloudCardRepository.retrievePendingTransactions(
            service = scadService,
            keyringId = keyringId,
            scadUrl = scadUrl
        )
            .onStart {
                fetchingTransaction.value = true
            }.onCompletion {
                // onCompletion also runs when the flow fails or is cancelled, so the spinner flag
                // cannot stay stuck at true.
                fetchingTransaction.value = false
            }.onEach { resultBox ->
                when(resultBox) {
                    is ResultBox.Error -> uiStateFlow.update {
                        it.copy(fetchTransactionError = true)
                    }
                    is ResultBox.Success -> {
                        // Picks the first pending transaction whose parsed description context has
                        // an otherDescription equal to the caller's transaction description. Later
                        // matches are ignored.
                        val transaction = resultBox.data.firstOrNull { item ->
                            val key = ScadUtil.parseContext(item.description)?.otherDescription
                            key == caller.transaction.description
                        }
                        // An empty list, or a list with no match, is reported as a fetch error,
                        // the same as a repository error.
                        if (transaction == null) {
                            uiStateFlow.update { it.copy(fetchTransactionError = true) }
                        } else {
                            // Biometry is enabled per transaction from its fingerprint validity
                            // for this instance, replacing the constructor value.
                            biometryEnabled = ScadUtil.isFingerprintValid(
                                instanceId = instanceId,
                                transaction = transaction
                            )
                            uiStateFlow.update {
                                it.copy(fetchTransactionDone = transaction)
                            }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Network errors are checked before unauthorized ones, so an error matching both sets only
     * showErrorNetwork. A null error falls back to the unknown-error flag.
     */
    private fun showResultError(result: ResultBox.Error?) {
        when {
            result == null -> uiStateFlow.update { it.copy(showErrorUnknown = true) }
            result.isNetworkError() -> uiStateFlow.update { it.copy(showErrorNetwork = true) }
            result.isUnauthorized() -> uiStateFlow.update { it.copy(showError401 = true) }
            else -> uiStateFlow.update { it.copy(showErrorUnknown = true) }
        }
    }

    fun cancelTransaction() {
        // retryAction is set before the null check, so a retry still targets cancellation even if
        // this call returned early.
        retryAction = this::cancelTransaction

        val transaction = currentTransaction ?: return
        CloudCardRepository.cancelTransaction(
            service = scadService,
            transaction = transaction
        )
            .onStart {
                cancellingFlow.value = true
            }.onCompletion {
                cancellingFlow.value = false
            }.onEach { resultBox ->
                when(resultBox) {
                    is ResultBox.Error -> showResultError(resultBox)
                    is ResultBox.Success -> uiStateFlow.update {
                        it.copy(cancellationDone = true)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Resets showError401 to false after the screen has handled it. The next two methods do the
     * same for their own flags.
     */
    fun showUnauthorizedError() {
        uiStateFlow.update {
            it.copy(showError401 = false)
        }
    }

    fun showNetworkError() {
        uiStateFlow.update {
            it.copy(showErrorNetwork = false)
        }
    }

    fun showUnknownError() {
        uiStateFlow.update {
            it.copy(showErrorUnknown = false)
        }
    }

    fun setCurrentTransaction(transaction: Transaction) {
        uiStateFlow.update {
            // Clearing fetchTransactionDone stops observers from handling the fetched transaction
            // a second time after it is adopted.
            it.copy(fetchTransactionDone = null)
        }
        currentTransaction = transaction
    }

    fun showToast(label: String?) {
        uiStateFlow.update {
            it.copy(showToastLabel = label)
        }
    }

    fun validate(data: TransactionAuthenticationData) {
        retryAction = {
            validate(data)
        }

        // The elvis return runs before validateTransaction is called, so no request or loading
        // state starts without a current transaction.
        CloudCardRepository.validateTransaction(
            realm = getRealm(),
            service = scadService,
            transaction = currentTransaction ?: return,
            data = data
        )
            .onStart {
                validatingFlow.value = true
            }.onCompletion {
                validatingFlow.value = false
            }.onEach { resultBox ->
                when (resultBox) {
                    is ResultBox.Error -> uiStateFlow.update { it.copy(validationError = resultBox.exception) }
                    is ResultBox.Success -> uiStateFlow.update { it.copy(validationDone = true) }
                }
            }
            .launchIn(viewModelScope)
    }

    fun validatePin(pin: String) {
        // Wraps the typed PIN as CODE authentication data and sends it through the same validation
        // path and retry handling.
        validate(TransactionAuthenticationData.CODE(pin))
    }

    fun clearValidationError() {
        uiStateFlow.update { it.copy(validationError = null) }
    }

    /**
     * Builds the ViewModel with its platform dependencies. It does not use the SavedStateHandle.
     */
    class Factory(
        owner: SavedStateRegistryOwner,
        private val context: Context,
        private val caller: InAppScadCaller,
        private val scadUrl: String,
        private val keyringId: String,
        private val instanceId: String,
        private val transactionType: TransactionType
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // Rejects any class that SAAAuthenticateViewModel cannot be assigned to, which makes
            // the unchecked cast to T below hold.
            if (!modelClass.isAssignableFrom(SAAAuthenticateViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            // The terminal service and the fingerprint-enrollment check are resolved from the
            // context at creation time. The biometry check is not re-read later.
            val scadService = CcmidTerminalService.getInstance(context)
            val biometryAvailable = BiometryProvider.hasEnrolledFingerprints(context)
            return SAAAuthenticateViewModel(
                caller = caller,
                scadService = scadService,
                scadUrl = scadUrl,
                keyringId = keyringId,
                instanceId = instanceId,
                transactionType = transactionType,
                biometryAvailable = biometryAvailable
            ) as T
        }

    }
}
