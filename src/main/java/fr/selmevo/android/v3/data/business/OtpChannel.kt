/*
 * Identifies where a one-time code is sent, by e-mail or phone, with the destination in value.
 * getChannelName maps each variant to its lowercase name.
 */
package fr.selmevo.android.v3.data.business

import java.io.Serializable

sealed class OtpChannel(val value: String) : Serializable {
    companion object {
        /**
         * Fixed serialVersionUID values keep serialized instances readable after class changes.
         */
        private const val serialVersionUID: Long = -7_364_449_534_859_922_834
    }

    fun getChannelName() =
        when (this) {
            is EMAIL -> {
                "email"
            }

            is PHONE -> {
                "phone"
            }
        }

    class EMAIL(value: String) : OtpChannel(value) {
        companion object {
            private const val serialVersionUID: Long = 1_878_662_274_901_135_554
        }
    }

    class PHONE(value: String) : OtpChannel(value) {
        companion object {
            private const val serialVersionUID: Long = 8_536_821_017_518_048_897
        }
    }
}
