/*
 * Loads a customer's contract subscriptions from CustomerDematRepository and splits the eligible
 * ones into an active set (already subscribed) and a pending set (not yet subscribed). The screen
 * picks one contract, edits an email and its confirmation, and then subscribes, marks active
 * contracts for unsubscription, or downloads a legal file. Each repository call returns a flow
 * that is collected in viewModelScope. Each result container is re-emitted to a SharedFlow that is
 * exposed as LiveData. fetchContractsDematSubscriptions must run first, since both sets start
 * empty and every lookup by contract id searches them.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import fr.selmevo.android.data.model.realm.PersonalContacts
import fr.selmevo.android.v3.data.business.DematSubscription
import fr.selmevo.android.v3.data.container.LiveDataContainer
import fr.selmevo.android.v3.data.container.onLiveSuccess
import fr.selmevo.android.v3.feature.logged.AbstractLoggedViewModel
import fr.selmevo.android.v3.util.extension.isEmail
import java.io.File
import java.util.Locale
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CustomerDematViewModel(savedStateHandle: SavedStateHandle) :
    AbstractLoggedViewModel(savedStateHandle) {

    /**
     * Read once at construction and null when the realm has no customer. Its email is preferred
     * over, or falls back for, the email of a selected subscription.
     */
    val personalContacts: PersonalContacts? =
        CustomerDematRepository.getCustomer(getRealm())?.personalContacts

    // A StateFlow without its equality check: toggleSubscription changes the items in place, so
    // the set it pushes equals the last one and must still reach the observers.
    private val activeSubscriptionsFlow = MutableSharedFlow<Set<DematSubscription>>(
        replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    ).apply { tryEmit(setOf()) }
    val activeSubscriptionsLiveData: LiveData<Set<DematSubscription>> =
        activeSubscriptionsFlow.asLiveData()
    /**
     * first() cannot fail, because the flow is seeded with an empty set and replays one value.
     */
    val activeSubscriptions: Set<DematSubscription>
        get() = activeSubscriptionsFlow.replayCache.first()

    /**
     * Holds eligible contracts that are not subscribed yet, as filled by
     * fetchContractsDematSubscriptions.
     */
    private val pendingSubscriptionsFlow = MutableStateFlow<Set<DematSubscription>>(setOf())
    private val pendingSubscriptionsLiveData: LiveData<Set<DematSubscription>> =
        pendingSubscriptionsFlow.asLiveData()
    val pendingSubscriptions: Set<DematSubscription>
        get() = pendingSubscriptionsFlow.value

    private val emailFlow = MutableStateFlow("")
    val emailLiveData: LiveData<String> = emailFlow.asLiveData()

    private val confirmEmailFlow = MutableStateFlow("")
    val confirmEmailLiveData: LiveData<String> = confirmEmailFlow.asLiveData()

    // Both fields must match (case-insensitively) and each must be a valid address
    val emailValidLiveData: LiveData<Boolean> =
        combine(emailFlow, confirmEmailFlow) { email, confirmEmail ->
            email.lowercase(Locale.FRENCH) == confirmEmail.lowercase(Locale.FRENCH) &&
                email.isEmail() && confirmEmail.isEmail()
        }.asLiveData()

    /**
     * Null means no contract is selected, in which case trySubscribe does nothing.
     */
    private val selectedSubscriptionFlow = MutableStateFlow<DematSubscription?>(null)
    val selectedSubscriptionLiveData: LiveData<DematSubscription?> =
        selectedSubscriptionFlow.asLiveData()

    /**
     * When true, trySubscribe sends every active and pending contract id instead of only the
     * selected one.
     */
    var includeAllContracts = false

    /**
     * This flow has no replay, so a result emitted while nothing observes subscribeResultLiveData
     * is not delivered later.
     */
    private val subscribeResultFlow =
        MutableSharedFlow<LiveDataContainer<Set<DematSubscription>>>()
    val subscribeResultLiveData: LiveData<LiveDataContainer<Set<DematSubscription>>> =
        subscribeResultFlow.asLiveData()

    /**
     * Replaced by the id set returned from a successful subscribe or unsubscribe.
     */
    var subscribedContractIds: Set<String> = HashSet()
    private val subscribedIdsFlow = MutableSharedFlow<LiveDataContainer<Set<String>>>()
    val subscribedIdsLiveData: LiveData<LiveDataContainer<Set<String>>> =
        subscribedIdsFlow.asLiveData()

    var subscriptionsLoaded: Boolean = true

    private val unsubscribedIdsFlow = MutableSharedFlow<LiveDataContainer<Set<String>>>()
    val unsubscribedIdsLiveData: LiveData<LiveDataContainer<Set<String>>> =
        unsubscribedIdsFlow.asLiveData()

    private val downloadFlow =
        MutableSharedFlow<LiveDataContainer<File>>()
    val downloadLiveData: LiveData<LiveDataContainer<File>> =
        downloadFlow.asLiveData()
    /**
     * Cached after the first successful download so that later calls skip the repository.
     */
    private var downloadedFile: File? = null


    /**
     * Always clears the selection. withField also clears both email fields and the all-contracts
     * option.
     */
    fun reset(withField: Boolean = false) {
        selectedSubscriptionFlow.value = null
        if (withField) {
            setEmail("")
            setConfirmEmail("")
            includeAllContracts = false
        }
    }

    /**
     * The customer's email wins over the subscription's email here. An unknown id changes nothing.
     */
    fun selectPendingSubscription(contractId: String) {
        pendingSubscriptions.find { it.contractId == contractId }?.let {
            selectedSubscriptionFlow.value = it
            setEmail(personalContacts?.email ?: it.email)
        }
    }

    /**
     * Keeps the subscription's own email unless it is empty, then tries the customer's email, and
     * otherwise stays empty.
     */
    fun selectActiveSubscription(contractId: String) {
        activeSubscriptions.find { it.contractId == contractId }?.let {
            selectedSubscriptionFlow.value = it
            setEmail(it.email.ifEmpty { personalContacts?.email ?: it.email })
        }
    }

    fun setEmail(value: String) {
        if (value != emailFlow.value) {
            emailFlow.value = value
        }
    }

    fun setConfirmEmail(value: String) {
        if (value != confirmEmailFlow.value) {
            confirmEmailFlow.value = value
        }
    }

    /**
     * emailValidLiveData.value is only updated while that LiveData has an observer, so without one
     * this returns false even for valid input.
     */
    fun trySubscribe(): Boolean {
        selectedSubscriptionFlow.value?.contractId?.let { contractId ->
            if (emailValidLiveData.value == true) {
                // Example: active {A}, pending {B, C}, selected B gives {A, B, C} with the option
                // on and {B} with it off.
                val contractIds: HashSet<String> = if (includeAllContracts) {
                    HashSet<String>().apply {
                        addAll(activeSubscriptions.map { it.contractId })
                        addAll(pendingSubscriptions.map { it.contractId })
                    }
                } else {
                    HashSet<String>().apply {
                        add(contractId)
                    }
                }
                // The email is sent as typed. Lowercasing is used only for the match check.
                CustomerDematRepository.subscribe(getRealm(), contractIds, emailFlow.value).onEach {
                    subscribedIdsFlow.emit(it.onLiveSuccess { result: Set<String> ->
                        subscribedContractIds = result
                        subscriptionsLoaded = true
                    })
                }.launchIn(viewModelScope)
                // True means the request was launched, not that it succeeded. The outcome arrives
                // through subscribedIdsLiveData.
                return true
            }
        }
        return false
    }

    fun unsubscribe() {
        // Only contracts flagged through toggleSubscription are sent. With none flagged, an empty
        // list is still sent.
        CustomerDematRepository.unsubscribe(getRealm(), activeSubscriptions.filter { it.isSelectedForUnsubscription }.map { it.contractId }).onEach {
            unsubscribedIdsFlow.emit(it.onLiveSuccess { result: Set<String> ->
                subscribedContractIds = result
                subscriptionsLoaded = true
            })
        }.launchIn(viewModelScope)
    }

    fun toggleSubscription(contractId: String) {
        // An unknown id flips nothing, but the set is still re-emitted below.
        activeSubscriptions.find { it.contractId == contractId }?.apply {
            isSelectedForUnsubscription = !isSelectedForUnsubscription
        }
        // The toggled item is mutated in place, which the adapter's rows show; the set is pushed
        // again so that observers see the change.
        activeSubscriptionsFlow.tryEmit(activeSubscriptions)
    }

    // Reuses the already downloaded file when there is one
    fun download(context: Context) {
        // A cached file is emitted as a success without calling the repository.
        downloadedFile?.let {
            viewModelScope.launch {
                downloadFlow.emit(LiveDataContainer.Success(it))
            }
        } ?: CustomerDematRepository.downloadLegals(context).onEach {
            downloadFlow.emit(it.onLiveSuccess { result: File ->
                downloadedFile = result
            })
        }.launchIn(viewModelScope)
    }

    /**
     * Example: a result of {X eligible and subscribed, Y eligible and not subscribed, Z not
     * eligible} gives active {X} and pending {Y}. Z lands in neither set.
     */
    fun fetchContractsDematSubscriptions() {
        CustomerDematRepository.fetchSubscriptions(getRealm()).onEach {
            subscribeResultFlow.emit(it.onLiveSuccess { result: Set<DematSubscription> ->
                activeSubscriptionsFlow.tryEmit(HashSet<DematSubscription>().apply {
                    addAll(result.filter { sub -> sub.isEligibleDemat && sub.hasDematSubscribed })
                })
                pendingSubscriptionsFlow.value = HashSet<DematSubscription>().apply {
                    addAll(result.filter { sub -> sub.isEligibleDemat && !sub.hasDematSubscribed })
                }
            })
        }.launchIn(viewModelScope)
    }
}
