/*
 * Stateless string, number and date helpers for forms. Validators trim their input and match it
 * against precompiled patterns; the phone and department checks first normalise the text, so a
 * user may type spaces, prefixes or lower case. Amount formatters parse comma or dot decimals into
 * a Double and build a DecimalFormat with explicit space and comma separators. Date helpers create
 * a new SimpleDateFormat on each call, since that class keeps mutable state.
 */
package fr.selmevo.android.v3.util.extension

import com.mtramin.rxfingerprint.data.FingerprintAuthenticationException
import fr.selmevo.android.v3.util.widget.Spanny
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Text helpers of the v3 screens: input validation, normalisation and formatting of identifiers,
 * dates and amounts (French conventions).
 */

private const val DISPLAY_DATE_PATTERN = "dd/MM/yyyy"

private val EMAIL_REGEX = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")
/**
 * Ten digits in national form, as produced by normalizeNumber.
 */
private val MOBILE_REGEX = Regex("^0[67][0-9]{8}$")
/**
 * Six to twenty digits and nothing else, after trimming.
 */
private val LEGACY_NUMBER_REGEX = Regex("^[0-9]{6,20}$")
private val LEGACY_TEXT_REGEX = Regex("^[A-Za-z0-9._-]{3,50}$")
private val BIRTH_DATE_REGEX = Regex("^[0-9]{2}/[0-9]{2}/[0-9]{4}$")
/**
 * Matched after upper-casing, so "2a" is accepted; "975" matches the 97x branch, while "100"
 * matches nothing.
 */
private val DEPARTMENT_CODE_REGEX = Regex("^(0?[1-9]|[1-9][0-9]|2[AB]|9[78][0-9])$")
private val OTP_REGEX = Regex("^[0-9]{6}$")

// region Validation

fun String.isEmail(): Boolean = EMAIL_REGEX.matches(trim())

/**
 * A French mobile number (06 or 07), whatever the separators; +33 / 0033 prefixes are accepted.
 */
fun String.isPhone(): Boolean {
    // Only digits, separators and a leading "+" may appear, so "06 12 34 56 78" passes and
    // "06abc12345678" does not.
    if (!trim().all { it.isDigit() || it == ' ' || it == '.' || it == '-' || it == '+' }) return false
    // Separators are stripped and the prefix converted before matching: "+33 7 12 34 56 78" gives
    // "0712345678".
    return MOBILE_REGEX.matches(normalizeNumber())
}

/**
 * The identifiers of the new login: an email address or a mobile number.
 */
fun String.isNewIdentifier(): Boolean = isEmail() || isPhone()

/**
 * A legacy customer number: digits only.
 */
fun String.isLegacyNumber(): Boolean = LEGACY_NUMBER_REGEX.matches(trim())

/**
 * A legacy user name: letters, digits and . _ - with at least one letter (pure numbers are
 * customer numbers, see [isLegacyNumber]).
 */
fun String.isLegacyText(): Boolean {
    val value = trim()
    // The letter check keeps "123456" out: it fits the pattern but belongs to isLegacyNumber.
    return LEGACY_TEXT_REGEX.matches(value) && value.any { it.isLetter() }
}

/**
 * A date typed as dd/MM/yyyy that exists in the calendar.
 */
fun String.isValidBirthDate(): Boolean = BIRTH_DATE_REGEX.matches(trim()) && trim().parseDate() != null

/**
 * A French birth department code: 01 to 99 (one digit allowed), 2A / 2B, or an overseas 97x / 98x.
 */
fun String.isValidDepartmentCode(): Boolean = DEPARTMENT_CODE_REGEX.matches(trim().uppercase(Locale.FRENCH))

/**
 * A one-time code as sent by SMS or email: exactly six digits.
 */
fun String.isValidInput(): Boolean = OTP_REGEX.matches(trim())

/**
 * True when the system reported an authentication error (it always comes with its message).
 */
fun FingerprintAuthenticationException.isAuthError(): Boolean = !message.isNullOrBlank()

// endregion

// region Normalisation

/**
 * Date input while typing: keeps up to 8 digits and inserts the slashes, so "01021990" becomes
 * "01/02/1990" and "0102" becomes "01/02". Applying it twice gives the same text.
 */
fun String.normalizeDateInput(): String {
    // Non-digits are dropped first, so an already formatted "01/02/1990" yields the same digits
    // and comes back unchanged; a ninth digit is cut off.
    val digits = filter { it.isDigit() }.take(8)
    return buildString {
        append(digits.take(2))
        if (digits.length > 2) append('/').append(digits.substring(2, minOf(4, digits.length)))
        // "010219" gives "01/02/19": the third part takes whatever digits remain after the fourth.
        if (digits.length > 4) append('/').append(digits.substring(4))
    }
}

/**
 * Trimmed, upper-cased, and a single digit padded to two ("1" → "01", "2a" → "2A").
 */
fun String.normalizeDepartmentCode(): String {
    val value = trim().uppercase(Locale.FRENCH)
    // Only a lone digit is padded; "2A" and "975" pass through as upper-cased text.
    return if (value.length == 1 && value[0].isDigit()) "0$value" else value
}

/**
 * Digits only, with an international French prefix (+33, 0033, or 33 on 11 digits) turned into
 * the national 0: "+33 6 12 34 56 78" → "0612345678".
 */
fun String.normalizeNumber(): String {
    val digits = filter { it.isDigit() }
    return when {
        // Length tests convert only complete numbers: "0033612345678" (13 digits) becomes
        // "0612345678", while a 10-digit "3361234567" is left as it is.
        digits.startsWith("0033") && digits.length == 13 -> "0" + digits.substring(4)
        digits.startsWith("33") && digits.length == 11 -> "0" + digits.substring(2)
        else -> digits
    }
}

/**
 * Groups the characters by [size], separated by [separator]: "0612345678" → "06 12 34 56 78".
 */
fun String.groupEvery(separator: Char, size: Int): String = chunked(size).joinToString(separator.toString())

/**
 * Whole euros of a typed amount, digits only: "1 200,50 €" → "1200". Empty when no digit comes
 * before the decimal separator.
 */
fun String.sanitizeAmount(): String = takeWhile { it != ',' && it != '.' }.filter { it.isDigit() }

/**
 * Lower-cased (French rules) with an upper-case first letter: "PAIEMENT CARTE" → "Paiement carte".
 */
fun String.toDisplayLabel(): String =
    trim().lowercase(Locale.FRENCH).replaceFirstChar { it.titlecase(Locale.FRENCH) }

fun String.toSpanny(): Spanny = Spanny(this)

// endregion

// region Amounts and numbers

private fun frenchFormat(pattern: String): DecimalFormat =
    DecimalFormat(pattern, DecimalFormatSymbols(Locale.FRENCH).apply {
        // Set explicitly so the output uses a plain space and a comma, whatever the locale data
        // provides.
        groupingSeparator = ' '
        decimalSeparator = ','
    })

/**
 * Accepts both "1 200,50" and "1200.50"; only regular spaces are removed.
 */
private fun String.toAmountOrNull(): Double? = trim().replace(" ", "").replace(',', '.').toDoubleOrNull()

/**
 * Amount for display, with the euro sign: French grouping, cents only when there are some.
 * "1200.0" → "1 200 €", "99.5" → "99,50 €". Text that is not a number is returned as is.
 */
fun String.formatAmount(): String {
    val amount = toAmountOrNull() ?: return this
    // An amount with no fraction drops the decimals; otherwise two are forced, so 12.1 becomes
    // "12,10 €".
    val pattern = if (amount % 1.0 == 0.0) "#,##0" else "#,##0.00"
    return frenchFormat(pattern).format(amount) + " €"
}

/**
 * Amount for an input field: no grouping, comma decimals, no decimals for whole amounts.
 * "1200" → "1200", "99.5" → "99,50". Text that is not a number is returned as is.
 */
fun String.formatInputAmount(): String {
    val amount = toAmountOrNull() ?: return this
    // Same pattern choice as formatAmount but without grouping, so "1200.0" becomes "1200".
    val pattern = if (amount % 1.0 == 0.0) "0" else "0.00"
    return frenchFormat(pattern).format(amount)
}

/**
 * French grouping and always two decimals, no currency: 1200.5 → "1 200,50".
 */
fun Number.formatNumber(): String = frenchFormat("#,##0.00").format(toDouble())

/**
 * Rounded half-up to [decimals] places: 10.125.roundTo(2) = 10.13.
 */
fun Double.roundTo(decimals: Int): Double =
    BigDecimal.valueOf(this).setScale(decimals, RoundingMode.HALF_UP).toDouble()

// endregion

// region Dates

/**
 * Formats with [pattern] (French locale); by default the display format dd/MM/yyyy.
 */
fun Date.formatDate(pattern: String = DISPLAY_DATE_PATTERN): String =
    SimpleDateFormat(pattern, Locale.FRENCH).format(this)

/**
 * Strict parse with [pattern] (default dd/MM/yyyy): null when the text is not a whole, existing
 * date in that pattern ("31/02/2000" and "01/01/2000x" give null).
 */
fun String.parseDate(pattern: String = DISPLAY_DATE_PATTERN): Date? {
    // Non-lenient, so a day or month out of range makes parse return null instead of rolling over
    // into the next month.
    val format = SimpleDateFormat(pattern, Locale.FRENCH).apply { isLenient = false }
    val position = ParsePosition(0)
    val text = trim()
    val date = format.parse(text, position)
    // Parsing stops at the first unmatched character, so the index check rejects trailing text.
    return if (date != null && position.index == text.length) date else null
}

/**
 * Date of the last due: the first payment date plus (dueNumber - 1) months; with one due or
 * none it is the first payment date.
 */
fun calculateExpirationDate(firstPaymentDate: Date, dueNumber: Int): Date =
    Calendar.getInstance().apply {
        time = firstPaymentDate
        // Calendar clamps the day to the target month, so 31/01 plus one month gives the last day
        // of February.
        add(Calendar.MONTH, maxOf(dueNumber - 1, 0))
    }.time

// endregion
