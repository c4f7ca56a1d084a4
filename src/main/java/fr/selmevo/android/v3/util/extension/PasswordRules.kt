/*
 * Checks a password against five rules and reports each one separately, so each rule label can be
 * coloured on its own.
 */
package fr.selmevo.android.v3.util.extension

/**
 * The five rules a new password is checked against, in the order of the rule labels:
 * 1. at least [MIN_LENGTH] characters, 2. an upper-case letter, 3. a lower-case letter,
 * 4. a digit, 5. a special character (neither letter nor digit).
 */
data class PasswordRules(
    val rule1: Boolean,
    val rule2: Boolean,
    val rule3: Boolean,
    val rule4: Boolean,
    val rule5: Boolean,
) {

    /**
     * True only when all five rules are met.
     */
    fun isValid(): Boolean = rule1 && rule2 && rule3 && rule4 && rule5

    companion object {
        const val MIN_LENGTH = 8
    }
}

/**
 * Example: "Abcdef1 " passes rules 1 to 4 but fails rule 5, because whitespace does not count as a
 * special character.
 */
fun String.checkPasswordRules(): PasswordRules = PasswordRules(
    rule1 = length >= PasswordRules.MIN_LENGTH,
    rule2 = any { it.isUpperCase() },
    rule3 = any { it.isLowerCase() },
    rule4 = any { it.isDigit() },
    rule5 = any { !it.isLetterOrDigit() && !it.isWhitespace() },
)
