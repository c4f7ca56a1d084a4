package fr.selmevo.android.v3.data.repository.launch.dto

import fr.selmevo.android.v3.data.business.OtpChannel

import java.io.Serializable

/**
 * Request overview related to forgotten features
 */
abstract class ResetRequestData private constructor() :
    Serializable {
    /**
     * Subclasses are serialized as their own classes, each with its own serialVersionUID.
     */
    private companion object {
        private const val serialVersionUID = -7147352465054415677L
    }

    /**
     * Trigger forgotten emails : forgotten identification or associated number
     *
     * @param identification identification user had typed
     * @param requestId forgotten request id coming from server
     * @param signature expression user had to type
     */
    class TRIGGER(
        val identification: IdentificationForm,
        val requestId: String,
        val signature: String,
        val emailAddress: String?,
        val phoneNumber: String?
    ) : ResetRequestData() {
        private companion object {
            private const val serialVersionUID = 8735323446939643996L
        }
    }

    /**
     * Request a new challenge to execute the same request trigger
     *
     * @param identification identification user had typed
     * @param requestId forgotten request id coming from server
     * @param signature new expression user had to type coming from server
     * @param channel next channel to use to receive the OTP code coming from server
     */
    class CHALLENGE(
        val identification: IdentificationForm,
        val requestId: String,
        val signature: String,
        val channel: OtpChannel
    ) : ResetRequestData() {
        /**
         * CHALLENGE and UPDATE carry the same serialVersionUID; this is harmless because the value
         * is checked only against the same class name.
         */
        private companion object {
            private const val serialVersionUID = -1714299161934487495L
        }
    }

    /**
     * Update password and identification if needed
     *
     * @param identification user identification
     * @param idToken authentication token (once challenge is set to completed)
     * @param customerId associated customer id
     */
    class UPDATE(
        val identification: IdentificationForm,
        val idToken: String,
        val customerId: String
    ) : ResetRequestData() {
        /**
         * Changing this value makes UPDATE instances serialized earlier fail to deserialize.
         */
        private companion object {
            private const val serialVersionUID = -1714299161934487495L
        }
    }
}
