package fr.selmevo.android.v3.data.repository.launch.dto

/**
 * Available status on identification process on server
 */
abstract class IdentificationStatus private constructor() {

    /**
     * Authorized and identified
     */
    object AVAILABLE : IdentificationStatus()

    /**
     * Account locked
     */
    object LOCKED : IdentificationStatus()

    /**
     * Multiple customers associated to identification provided.
     * Might request a more specific input or try other available customers
     */
    object MULTIPLE : IdentificationStatus()

    /**
     * Server doesn't know
     */
    object NONE : IdentificationStatus()

    /**
     * Undetermined yet
     */
    object UNDEFINED : IdentificationStatus()

    /**
     * Utility to convert received string code to [IdentificationStatus]
     */
    companion object {
        /**
         * Matching is exact and case-sensitive, so "a" is not AVAILABLE.
         */
        fun fromCode(status: String): IdentificationStatus {
            // Unknown codes, including an empty string or a different letter case, map to NONE
            // rather than failing; note "N" gives UNDEFINED, not NONE.
            return when (status) {
                "C" -> MULTIPLE
                "N" -> UNDEFINED
                "L" -> LOCKED
                "A" -> AVAILABLE
                else -> NONE
            }
        }
    }
}
