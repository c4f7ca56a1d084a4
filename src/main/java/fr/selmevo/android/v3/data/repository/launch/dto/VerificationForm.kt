/*
 * Holds the identifier, birth date and birth department code a user enters for verification, and
 * can be serialized. Its type is worked out from the identifier's format each time it is read.
 * Equality, hashing and text form all use the same three fields.
 */
package fr.selmevo.android.v3.data.repository.launch.dto

import fr.selmevo.android.v3.util.extension.isEmail
import fr.selmevo.android.v3.util.extension.isLegacyNumber
import fr.selmevo.android.v3.util.extension.isLegacyText
import fr.selmevo.android.v3.util.extension.isPhone

import java.io.Serializable

/**
 * Input form to verify registration data
 */
class VerificationForm(
    val identifier: String,
    val birthDate: String,
    val birthDepartmentCode: String
) : Serializable {

    private companion object {
        private const val serialVersionUID = -3239677742847272797L
    }

    /**
     * Guess the type of this form
     */
    val type: String
        get() {
            // Checks run in order, so an identifier that passes both the email and phone checks
            // gets "email"; one that passes none throws IllegalArgumentException.
            return when {
                identifier.isEmail() -> "email"
                identifier.isPhone() -> "phone"
                // `or` evaluates both legacy checks, and either one is enough.
                identifier.isLegacyNumber() or identifier.isLegacyText() -> "legacy"
                else -> throw IllegalArgumentException()
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerificationForm) return false
        if (identifier != other.identifier) return false
        if (birthDate != other.birthDate) return false
        if (birthDepartmentCode != other.birthDepartmentCode) return false
        return true
    }

    /**
     * Uses the same three fields as equals, so equal forms always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + birthDate.hashCode()
        result = 31 * result + birthDepartmentCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "VerificationForm(identifier=$identifier, birthDate=$birthDate, birthDepartmentCode=$birthDepartmentCode)"
    }

}
