/*
 * Reads the stored auth token from Realm, refreshes it through LegacyService when refreshRequired
 * says so, and finds the customer that the token points to. Neither method keeps state: each one
 * reads the token again from AuthTokenDao, using the Realm the caller passes in.
 */
package fr.selmevo.android.v3.feature.logged

import fr.selmevo.android.data.model.realm.AuthToken
import fr.selmevo.android.data.model.realm.Customer
import fr.selmevo.android.v3.data.container.onResourceSuccess
import fr.selmevo.android.v3.data.local.dao.AuthTokenDao
import fr.selmevo.android.v3.data.local.dao.CustomerDao
import fr.selmevo.android.v3.data.remote.legacy.LegacyService
import fr.selmevo.android.v3.data.remote.legacy.PostAuthenticationRefreshBody
import io.realm.Realm

object BaseLoggedRepository {

    /**
     * Returns null when no token is stored; otherwise the stored token, refreshed first when it is
     * older than five minutes.
     */
    suspend fun findAndRefreshAuthentication(realm: Realm): AuthToken? {
        val token = AuthTokenDao.getAuthToken(realm) ?: return null

        if(token.refreshRequired()) {
            LegacyService.refreshAuthentication(PostAuthenticationRefreshBody(token.refreshToken)).onResourceSuccess { response ->
                AuthTokenDao.saveAuthToken(realm, AuthToken(token.customerId, response))
            }
        }

        // The token is read again so that a refreshed, saved token is returned. If the success
        // callback did not run, this returns the token that was stored before.
        return AuthTokenDao.getAuthToken(realm)
    }

    fun findCustomer(realm: Realm): Customer? {
        // No refresh happens here. Without a stored token, there is no customer to look up.
        val token = AuthTokenDao.getAuthToken(realm) ?: return null
        val customer = CustomerDao.getCustomer(realm, token.customerId)
        return customer
    }

}
