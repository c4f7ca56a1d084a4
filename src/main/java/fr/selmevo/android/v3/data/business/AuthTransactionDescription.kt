/*
 * Describes the operation a user must authenticate: a payment, another labelled operation, or an
 * error. Each method switches on the variant and returns null when the variant lacks the value or,
 * for resource strings, when Context is null.
 */
package fr.selmevo.android.v3.data.business

import android.content.Context
import fr.selmevo.android.R
import fr.selmevo.android.v3.util.extension.toDisplayLabel
import java.util.Locale

sealed class AuthTransactionDescription {
    data class Other(val label: String) : AuthTransactionDescription()

    data class Payment(
        val label: String,
        val amount: Double,
        @get:JvmName("getPaymentDate") val date: String,
        val currency: String,
    ) : AuthTransactionDescription()

    class Error : AuthTransactionDescription()

    /**
     * The payment amount is divided by 100 and printed with two decimals in French format, so
     * 1234.0 becomes "12,34", followed by a space and the currency. getAmountText repeats this
     * exact formatting.
     */
    fun getLocalizedLabel(context: Context?): String? {
        return when (this) {
            is Error -> context?.getString(R.string.scad_auth_label_operation_description_error)
            is Other -> context?.getString(
                R.string.scad_auth_label_operation_description_other,
                label,
            )

            is Payment -> context?.getString(
                R.string.scad_auth_label_operation_description_payment,
                String.format(Locale.FRANCE, "%.2f", amount / 100) + " " + currency,
            )
        }
    }

    fun getAmountText(): String? {
        return when (this) {
            is Payment -> String.format(Locale.FRANCE, "%.2f", amount / 100) + " " + currency
            else -> null
        }
    }

    fun getDisplayName(context: Context?): String? {
        return when (this) {
            is Error -> context?.getString(R.string.scad_auth_label_operation_description_error)
            is Other -> label.toDisplayLabel()
            is Payment -> label.toDisplayLabel()
        }
    }

    /**
     * The Payment date getter is renamed to getPaymentDate so it does not clash with this method
     * on the JVM.
     */
    fun getDate(): String? {
        return when (this) {
            is Payment -> date
            else -> null
        }
    }
}
