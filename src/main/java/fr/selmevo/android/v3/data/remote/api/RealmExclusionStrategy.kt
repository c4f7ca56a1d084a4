/*
 * This Gson exclusion strategy skips fields declared by RealmObject itself and keeps subclass
 * fields. No class is skipped.
 */
package fr.selmevo.android.v3.data.remote.api

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

import io.realm.RealmObject

internal class RealmExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipClass(clazz: Class<*>): Boolean {
        return false
    }

    override fun shouldSkipField(fa: FieldAttributes): Boolean {
        return fa.declaringClass == RealmObject::class.java;
    }

}
