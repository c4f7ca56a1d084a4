package fr.selmevo.android.v3.data.repository.launch.dto

import fr.selmevo.android.v3.util.extension.isEmail
import fr.selmevo.android.v3.util.extension.isPhone
import fr.selmevo.android.v3.util.extension.normalizeNumber

import java.io.Serializable

/**
 * Authorized variants to use to identify user.
 * Also related to [type] and [identifier] when providing parameters to routes
 */
sealed class IdentificationForm private constructor(
    val source: Source,
    val type: String,
    val identifier: String,
    val birthDate: String? = null,
    val birthDepartmentCode: String? = null
) : Serializable {

    /**
     * Source of the [identifier]
     */
    enum class Source {

        /**
         * Retrieved from application cache or preferences
         */
        PREFERENCES,

        /**
         * Typed by the user in verification fields
         */
        USER_INPUT,
    }

    /**
     * Particular implementation including email as identifier
     */
    class EMAIL(
        source: Source,
        identifier: String,
    ) : IdentificationForm(
        source,
        "email",
        identifier
    ) {
        /**
         * Keeps the serialized form of EMAIL stable across builds; changing it makes earlier
         * serialized instances unreadable.
         */
        private companion object {
            private const val serialVersionUID = 5497667894923552584L
        }
    }

    /**
     * Particular implementation including phone as identifier
     */
    class PHONE(
        source: Source,
        identifier: String,
    ) : IdentificationForm(
        source,
        "phone",
        identifier
    ) {
        private companion object {
            private const val serialVersionUID = -3255003783486432966L
        }
    }

    /**
     * Particular implementation including customer number / username as identifier
     */
    class LEGACY(
        source: Source,
        identifier: String,
        birthDate: String,
        birthDepartmentCode: String
    ) : IdentificationForm(
        source,
        "legacy",
        identifier,
        birthDate,
        birthDepartmentCode
    ) {
        private companion object {
            private const val serialVersionUID = -7953181491214616679L
        }
    }

    companion object {

        /**
         * Each subclass declares its own serialVersionUID, so changing a subclass's fields should
         * go with a change to that subclass's value.
         */
        private const val serialVersionUID = -3239677742847272797L

        /**
         * Build a specific IdentificationForm about an [identifier].
         * Type will be computed thanks to format and content of the field.
         *
         * @param source source of the identifier : to provide it to the API along the other parameters
         * @param identifier user identification, could be a mail, a number or any username
         * @param birthDate birth date optional parameter (only for some [LEGACY] implementations)
         * @param birthDepartmentCode number of the birth department optional parameters (only for some [LEGACY] implementations)
         */
        @JvmStatic
        fun create(
            source: Source,
            identifier: String?,
            birthDate: String?,
            birthDepartmentCode: String?
        ): IdentificationForm? {
            // Checks run in order, so an identifier that passes both isEmail and isPhone becomes
            // EMAIL, and any email or phone match wins even when birth data is supplied.
            return when {
                // A null identifier always yields null, whatever the birth fields hold.
                identifier == null -> null
                identifier.isEmail() -> EMAIL(
                    source,
                    identifier
                )
                identifier.isPhone() -> PHONE(
                    source,
                    identifier
                )
                // Only reached for identifiers that are neither email nor phone: a LEGACY form
                // needs both birth fields, so a missing or blank one gives null instead of a
                // partial form.
                birthDate.isNullOrBlank() || birthDepartmentCode.isNullOrBlank() -> null
                else -> LEGACY(
                    source,
                    identifier,
                    birthDate,
                    birthDepartmentCode
                )
            }
        }
    }

    /**
     * @return human-friendly version of the identifier (especially for phone numbers)
     */
    val formattedIdentifier: String
        get() = if (this is PHONE) identifier.normalizeNumber().chunked(2).joinToString(" ") else identifier
}
