package fr.selmevo.android.v3.data.local.dao

import fr.selmevo.android.data.model.realm.AuthToken
import io.realm.Realm

object AuthTokenDao {

    /**
     * Clears every stored AuthToken before inserting the new one, so at most one token row exists
     * after each save.
     */
    private fun replaceAuthToken(tokenBag: AuthToken, realm: Realm) {
        realm.u0(AuthToken::class.java)
        realm.E0(tokenBag)
    }

    private fun removeAuthToken(auth: AuthToken, realm: Realm) {
        realm.F0(auth)
    }

    fun getAuthToken(realm: Realm) : AuthToken? {
        return realm.I0(AuthToken::class.java).e()
    }

    /**
     * Runs as a synchronous write transaction on the given Realm, so the replace is
     * all-or-nothing.
     */
    fun saveAuthToken(realm: Realm, tokenBag: AuthToken) {
        realm.v0 { bgRealm ->
            replaceAuthToken(tokenBag, bgRealm)
        }
    }

    fun deleteAuthToken(realm: Realm, auth: AuthToken) {
        realm.v0 { bgRealm ->
            removeAuthToken(auth, bgRealm)
        }
    }
}
