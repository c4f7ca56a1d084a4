/*
 * Builds the otp part of a validation request: a code plus its channel and step. The ofEmail and
 * ofSms factories fill channel and step from a private enum, so through them only the pairs SMS/1
 * and EMAIL/2 are sent.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostAATransactionValidateOtpBody(
    @SerializedName("value")
    val value: String,
    @SerializedName("channel")
    val channel: String,
    @SerializedName("step")
    val step: String
) : Serializable {

    companion object {
        @JvmStatic
        fun ofEmail(value: String): PostAATransactionValidateOtpBody {
            return PostAATransactionValidateOtpBody(
                value,
                channel = OtpType.OTP_TYPE_EMAIL.channel,
                step = OtpType.OTP_TYPE_EMAIL.step
            )
        }

        @JvmStatic
        fun ofSms(value: String): PostAATransactionValidateOtpBody {
            return PostAATransactionValidateOtpBody(
                value,
                channel = OtpType.OTP_TYPE_SMS.channel,
                step = OtpType.OTP_TYPE_SMS.step
            )
        }

        /**
         * Each entry ties a channel to its step, so the factories can never send a mismatched
         * pair.
         */
        private enum class OtpType(val channel: String, val step: String) {
            OTP_TYPE_SMS("SMS", "1"),
            OTP_TYPE_EMAIL("EMAIL", "2")
        }
    }
}
