/*
 * Stores a FragmentResult in a Bundle under a fixed key and reads results back, throwing when none
 * is found.
 */
package fr.selmevo.android.v3.util.ui

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.core.os.bundleOf
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.AppScadAuthenticationResult

private const val BUNDLE_KEY = "sfrk_key_1"

private const val ACTIVITY_RESULT_KEY = "sark_result"

/**
 * The result is put first, so a pair with the same key replaces it.
 */
internal fun toBundle(resultKey: FragmentResult, vararg pairs: Pair<String, Any?>) : Bundle {
    return bundleOf(
        BUNDLE_KEY to resultKey,
        *pairs
    )
}

/**
 * A null key falls back to the key toBundle writes.
 */
internal fun Bundle.getFragmentResult(key : String? = null) : FragmentResult {
    return this.getSerializable(key ?: BUNDLE_KEY) as? FragmentResult ?: throw IllegalArgumentException("Result must be set")
}

/**
 * Null data or extras, or a missing value, also throw.
 */
internal fun ActivityResult.getAuthenticationResult() : AppScadAuthenticationResult {
    return this.data?.extras?.getSerializable(ACTIVITY_RESULT_KEY) as? AppScadAuthenticationResult ?: throw IllegalArgumentException("Result must be set")
}
