package fr.selmevo.android.v3.data.business

import java.util.Locale

data class EmailAddress(
    val value: String = "",
) : FormResources("E-mail") {
    fun isSameAddress(email: String): Boolean {
        return getLowerCaseValue(Locale.FRENCH) == email.lowercase(Locale.FRENCH)
    }

    fun differsFrom(email: EmailAddress): Boolean {
        return getLowerCaseValue(Locale.FRENCH) != email.getLowerCaseValue(Locale.FRENCH)
    }

    fun getLowerCaseValue(locale: Locale) = value.lowercase(locale)

    /**
     * A whitespace-only value is neither empty nor not blank.
     */
    fun isNotBlank(): Boolean = !value.isBlank()

    fun isEmpty(): Boolean = value.length == 0
}
