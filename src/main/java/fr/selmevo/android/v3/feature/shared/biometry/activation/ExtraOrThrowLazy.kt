package fr.selmevo.android.v3.feature.shared.biometry.activation

import androidx.fragment.app.Fragment

import kotlin.Lazy

/**
 * lazy delegate for [Fragment] to read a [String] extra from its arguments.
 * The extra must be present as a [String] or a [IllegalArgumentException] would be thrown on access.
 */
internal class ExtraOrThrowLazy(private val fragment: Fragment, private val key: String) : Lazy<String> {

    private var cachedValue: String? = null
    /**
     * A value stored under the key that is not a String throws the same exception as a missing
     * one.
     */
    override val value: String
        get() = cachedValue ?: (fragment.arguments?.get(key) as? String
            ?: throw IllegalArgumentException("Missing extra: $key"))
    override fun isInitialized(): Boolean = cachedValue != null
}
