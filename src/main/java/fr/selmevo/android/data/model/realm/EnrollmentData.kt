/*
 * Stores an enrollment record as a Realm object. It reduces the record's nullable flags to one
 * remote enrollment state, and derives a yes/no check from that state.
 */
package fr.selmevo.android.data.model.realm

import io.realm.RealmObject
import java.io.Serializable

open class EnrollmentData : RealmObject(), Serializable {
    var instanceId: String? = null
    var instanceFriendlyName: String? = null
    var enrollmentId: String? = null
    var isAvailable: Boolean? = null
    var hasEmail: Boolean? = null
    var hasPhoneNumber: Boolean? = null
    var isActivated: Boolean? = null
    var isLocked: Boolean? = null

    /**
     * Checks run in order, and the first match wins. A null or blank enrollmentId gives UNKNOWN
     * even when locked. With an enrollmentId, isLocked true and isActivated true give LOCKED. A
     * null flag never matches, just like false.
     */
    val remoteEnrollmentState: ScadRemoteEnrollmentState
        get() = when {
            enrollmentId.isNullOrBlank() -> ScadRemoteEnrollmentState.UNKNOWN
            isLocked == true -> ScadRemoteEnrollmentState.LOCKED
            isActivated == true -> ScadRemoteEnrollmentState.ACTIVATED
            isAvailable == true && hasEmail == true && hasPhoneNumber == true -> ScadRemoteEnrollmentState.AVAILABLE
            else -> ScadRemoteEnrollmentState.UNAVAILABLE
        }

    /**
     * True only for LOCKED or AVAILABLE. UNKNOWN, UNAVAILABLE and ACTIVATED give false.
     */
    val isNotRemotelyEnrolled: Boolean
        get() = when (remoteEnrollmentState) {
            ScadRemoteEnrollmentState.LOCKED,
            ScadRemoteEnrollmentState.AVAILABLE -> true
            else -> false
        }
}
