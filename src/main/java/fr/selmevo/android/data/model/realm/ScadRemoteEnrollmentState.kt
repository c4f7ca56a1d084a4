/*
 * Remote enrollment states that EnrollmentData derives from its stored flags.
 */
package fr.selmevo.android.data.model.realm

enum class ScadRemoteEnrollmentState {
    UNKNOWN,
    UNAVAILABLE,
    AVAILABLE,
    ACTIVATED,
    LOCKED
}
