/*
 * Classifies a biometric failure as cancelled, an invalidated key, or unknown.
 */
package fr.selmevo.android.v3.data.business

enum class BiometryError {
    CANCELLED,

    INVALIDED_KEY,

    UNKNOWN,
}
