/*
 * Finds the first six-digit code in an SMS body. Both public extractors share one regex, so
 * enrollment and reset codes are read identically.
 */
package fr.selmevo.android.v3.util.service.sms

import android.content.Context

/**
 * Reads the one-time codes out of the SMS the user agreed to share (SMS User Consent).
 */
object SmsUtil {

    /** A code is six digits standing alone (not part of a longer number). */
    private val CODE_REGEX = Regex("(?<![0-9])[0-9]{6}(?![0-9])")

    /**
     * Code of the strong-authentication enrollment SMS, or null when the message holds none.
     */
    @JvmStatic
    fun extractScadCode(context: Context, message: String): String? = extractCode(message)

    /**
     * Code of the access-code reset SMS, or null when the message holds none.
     */
    @JvmStatic
    fun extractResetCode(context: Context, message: String): String? = extractCode(message)

    /**
     * find takes the leftmost match: "Code 123456, ref 9876543" gives "123456", and a text with no
     * standalone six digits gives null.
     */
    private fun extractCode(message: String): String? = CODE_REGEX.find(message)?.value
}
