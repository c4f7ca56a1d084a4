/*
 * Stores the auth token in Realm: saving deletes every stored AuthToken and then inserts the given
 * one, and deleting removes them all. Both writes run inside executeTransaction on the caller's
 * Realm, and getAuthToken reads the first token found.
 */
package fr.selmevo.android.v3.data.local.dao

import fr.selmevo.android.data.model.realm.AuthToken
import io.realm.Realm

object AuthTokenDao {

    private fun replaceAuthToken(tokenBag: AuthToken, realm: Realm) {
        realm.delete(AuthToken::class.java)
        realm.insertOrUpdate(tokenBag)
    }

    private fun removeAuthToken(auth: AuthToken, realm: Realm) {
        realm.delete(AuthToken::class.java)
    }

    /**
     * Returns the managed object, or null when no token is stored; it is only usable while this
     * realm is open.
     */
    fun getAuthToken(realm: Realm) : AuthToken? {
        return realm.where(AuthToken::class.java).findFirst()
    }

    fun saveAuthToken(realm: Realm, tokenBag: AuthToken) {
        realm.executeTransaction { bgRealm ->
            replaceAuthToken(tokenBag, bgRealm)
        }
    }

    fun deleteAuthToken(realm: Realm, auth: AuthToken) {
        realm.executeTransaction { bgRealm ->
            removeAuthToken(auth, bgRealm)
        }
    }
}
