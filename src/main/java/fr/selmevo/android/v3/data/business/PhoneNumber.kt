/*
 * Holds a typed phone number and derives its normalized and grouped forms on each read. It
 * validates the normalized digits by length and prefix according to the number's type. It also
 * passes the type's label to FormResources.
 */
package fr.selmevo.android.v3.data.business

import fr.selmevo.android.v3.util.extension.groupEvery
import fr.selmevo.android.v3.util.extension.normalizeNumber

data class PhoneNumber(
        val type: PhoneType,
        val value: String = "") : FormResources(typeLabel = type.label) {

    val normalizedValue: String
        get() = value.normalizeNumber()

    val formatted: String
        get() = normalizedValue.groupEvery(' ', 2)

    /**
     * A home number needs 10 characters starting with 0 but not with 06 or 07: "0123456789" passes
     * and "0612345678" fails.
     */
    private fun isHomeFormat(): Boolean =
            normalizedValue.startsWith("0") &&
                    !normalizedValue.startsWith("06") &&
                    !normalizedValue.startsWith("07") &&
                    normalizedValue.length == 10

    private fun isMobileFormat(): Boolean =
            (normalizedValue.startsWith("06") || normalizedValue.startsWith("07")) &&
                    normalizedValue.length == 10

    fun matchesNumber(number: String): Boolean =
            normalizedValue == number.normalizeNumber()

    /**
     * This when covers every PhoneType, so adding a type requires a new branch here.
     */
    fun isValid(): Boolean =
            when (type) {
                PhoneType.HOME -> isHomeFormat()
                PhoneType.MOBILE -> isMobileFormat()
            }

    fun isInvalid(): Boolean = !isValid()

    fun isEmpty(): Boolean = normalizedValue.isEmpty()
}
