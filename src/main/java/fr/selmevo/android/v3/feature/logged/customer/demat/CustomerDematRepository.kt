/*
 * Wraps the e-document (demat) operations in cold flows that emit Loading first and then a single
 * final state. Every flow except downloadLegals starts by getting an auth token through
 * BaseLoggedRepository. A missing token, or a missing customer in fetchSubscriptions, emits
 * ErrorReconnect and ends that flow. DematSubscriptionService is then called for one item at a
 * time. A failed call for one item is dropped without an error, so a Success holds only the items
 * that succeeded. No state is kept between calls, and nothing runs until the flow is collected.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat

import android.content.Context
import fr.selmevo.android.data.model.realm.AuthToken
import fr.selmevo.android.data.model.realm.Customer
import fr.selmevo.android.helper.InternalStorageHelper
import fr.selmevo.android.v3.data.business.DematSubscription
import fr.selmevo.android.v3.data.container.LiveDataContainer
import fr.selmevo.android.v3.data.container.ResourceDataContainer
import fr.selmevo.android.v3.data.container.onResourceSuccess
import fr.selmevo.android.v3.data.container.toLiveDataContainer
import fr.selmevo.android.v3.data.local.dao.CustomerDao
import fr.selmevo.android.v3.data.remote.api.demat.DematSubscriptionService
import fr.selmevo.android.v3.data.remote.api.demat.PostDematSubscriptionBody
import fr.selmevo.android.v3.feature.logged.BaseLoggedRepository
import io.realm.Realm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import java.io.File
import java.io.FileNotFoundException

object CustomerDematRepository {

    /**
     * Token and customer lookups are delegated to this shared logged-in repository.
     */
    private val loggedRepository = BaseLoggedRepository

    fun downloadLegals(context: Context): Flow<LiveDataContainer<File>> = flow {

        emit(LiveDataContainer.Loading())

        when (val value = DematSubscriptionService.downloadLegals()) {
            is ResourceDataContainer.Success<*> -> {

                // The saved file is checked with exists() below, so a file that was not produced
                // ends as FileNotFoundException rather than Success.
                val file = InternalStorageHelper.saveResponseBody(
                    context,
                    "selmevo_notice_edocument",
                    value.data as ResponseBody
                )

                if (file.exists()) {
                    emit(LiveDataContainer.Success(file))
                } else {
                    emit(
                        LiveDataContainer.ErrorUnknownLog(
                            FileNotFoundException("DEMAT legals download: file does not exist")
                        )
                    )
                }
            }
            else -> {
                // Not a Success here, so the container carries no ResponseBody and the cast only
                // retypes an error state.
                @Suppress("UNCHECKED_CAST")
                emit(value.toLiveDataContainer() as LiveDataContainer<File>)
            }
        }
    }

    /**
     * Queries revolving contracts and then loan contracts, one at a time, and skips a list that is
     * null. For example, with two revolving contracts and one loan contract where one call fails,
     * the flow emits Success with two subscriptions. A customer with no contracts still gets
     * Success with an empty set.
     */
    fun fetchSubscriptions(realm: Realm): Flow<LiveDataContainer<Set<DematSubscription>>> = flow {

        emit(LiveDataContainer.Loading())

        val auth = getAuthToken(realm)
        if (auth == null) {
            emit(LiveDataContainer.ErrorReconnect())
            return@flow
        }

        // The customer is looked up by the id carried in the refreshed token, not through
        // getCustomer.
        val customer = CustomerDao.getCustomer(realm, auth.customerId)
        if (customer == null) {
            emit(LiveDataContainer.ErrorReconnect())
            return@flow
        }

        val subs = HashSet<DematSubscription>()

        customer.revolvingContracts?.forEach { contract ->
            DematSubscriptionService.fetchContractSubscription(auth.bearerAccessToken, contract.contractId).onResourceSuccess {
                val sub = DematSubscription(contract, it)
                subs.add(sub)
            }
        }

        customer.loanContracts?.forEach { contract ->
            DematSubscriptionService.fetchContractSubscription(auth.bearerAccessToken, contract.contractId).onResourceSuccess {
                val sub = DematSubscription(contract, it)
                subs.add(sub)
            }
        }

        emit(LiveDataContainer.Success(subs))
    }

    fun subscribe(
        realm: Realm,
        identifiers: Collection<String>,
        email: String
    ): Flow<LiveDataContainer<Set<String>>> = flow {

        emit(LiveDataContainer.Loading())

        val auth = getAuthToken(realm)
        if (auth == null) {
            emit(LiveDataContainer.ErrorReconnect())
            return@flow
        }

        val successIdentifiers = HashSet<String>()
        // Every identifier is sent with the same email. For example, if ["A","B","C"] are sent and
        // B fails, the flow emits Success({A,C}). The caller must compare that set with its input
        // to find the failures. An identifier listed twice is sent twice but appears once in the
        // result.
        identifiers.forEach { identifier ->
            DematSubscriptionService.subscribe(
                auth.bearerAccessToken,
                identifier,
                PostDematSubscriptionBody(email)
            ).onResourceSuccess {
                successIdentifiers.add(identifier)
            }
        }

        emit(LiveDataContainer.Success(successIdentifiers))
    }

    fun unsubscribe(
        realm: Realm,
        identifiers: Collection<String>,
    ): Flow<LiveDataContainer<Set<String>>> = flow {

        emit(LiveDataContainer.Loading())

        val auth = getAuthToken(realm)
        if (auth == null) {
            emit(LiveDataContainer.ErrorReconnect())
            return@flow
        }

        val successIdentifiers = HashSet<String>()
        // Uses the same partial-success rule as subscribe: only identifiers whose call succeeded
        // are returned.
        identifiers.forEach { identifier ->
            DematSubscriptionService.unsubscribe(
                auth.bearerAccessToken,
                identifier,
            ).onResourceSuccess {
                successIdentifiers.add(identifier)
            }
        }

        emit(LiveDataContainer.Success(successIdentifiers))
    }

    /**
     * Returns null when no usable session exists, and every caller in this object turns that into
     * ErrorReconnect.
     */
    suspend fun getAuthToken(realm: Realm): AuthToken? {
        return loggedRepository.findAndRefreshAuthentication(realm)
    }

    /**
     * Reads the customer through BaseLoggedRepository and, unlike getAuthToken, does no token
     * refresh.
     */
    fun getCustomer(realm: Realm): Customer? {
        return loggedRepository.findCustomer(realm)
    }
}
