/*
 * Builds an explicit Intent for a class. Each key/value pair is copied into the extras with the
 * putExtra overload that matches the value's runtime type.
 */
package fr.selmevo.android.v3.util.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun createIntent(context: Context, cls: Class<*>, vararg pairs: Pair<String, Any?>): Intent {
    return Intent(context, cls).apply {
        for ((key, value) in pairs) {
            // Branches are tried in order. A String lands in the CharSequence branch, and a Bundle
            // takes the Bundle overload rather than Parcelable. A type that is both Parcelable and
            // Serializable is stored as Parcelable, and object arrays reach the Serializable
            // branch. A null value, or any other type, throws.
            when (value) {
                is Boolean -> putExtra(key, value)
                is Byte -> putExtra(key, value)
                is Char -> putExtra(key, value)
                is Double -> putExtra(key, value)
                is Float -> putExtra(key, value)
                is Int -> putExtra(key, value)
                is Long -> putExtra(key, value)
                is Short -> putExtra(key, value)
                is Bundle -> putExtra(key, value)
                is CharSequence -> putExtra(key, value)
                is Parcelable -> putExtra(key, value)
                is BooleanArray -> putExtra(key, value)
                is ByteArray -> putExtra(key, value)
                is CharArray -> putExtra(key, value)
                is DoubleArray -> putExtra(key, value)
                is FloatArray -> putExtra(key, value)
                is IntArray -> putExtra(key, value)
                is LongArray -> putExtra(key, value)
                is ShortArray -> putExtra(key, value)
                is Serializable -> putExtra(key, value)
                else -> throw IllegalArgumentException("Illegal value type ${value?.javaClass?.canonicalName} for key \"$key\"")
            }
        }
    }
}
