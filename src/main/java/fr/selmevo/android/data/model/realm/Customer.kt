/*
 * Defines the Realm-stored customer record, keyed by customerId, and builds it from a
 * customer-information response. The nullable underscore fields are what Realm keeps. The non-null
 * properties wrap them and hand back a new default object when a field is unset. The from function
 * returns null when the response has no individual, or when the id, first name, last name or birth
 * date is missing.
 */
package fr.selmevo.android.data.model.realm

import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIGetCustomerResponse
import fr.selmevo.android.v3.util.extension.formatDate

import io.realm.RealmList
import io.realm.annotations.PrimaryKey
import io.realm.RealmObject

import java.io.Serializable
import java.util.Date

open class Customer : RealmObject(), Serializable {
    var arbitrateDeepLink: ArbitrateDeepLink? = null

    @PrimaryKey
    var customerId: String

    var civility: String

    var firstName: String

    var lastName: String

    var birthDate: String
    var personalDataUpdateAllowed: Boolean = false
    var employerDataUpdateAllowed: Boolean = false
    var financialDataUpdateAllowed: Boolean = false
    var _enrollmentData: EnrollmentData? = null
    var _personalContacts: PersonalContacts? = null
    var _postalAddress: PostalAddress? = null
    var loanContracts: RealmList<LoanContract>? = null
    var loanDossiers: RealmList<LoanDossier>? = null
    var revolvingContracts: RealmList<RevolvingContract>? = null
    var revolvingDossiers: RealmList<RevolvingDossier>? = null

    /**
     * When the backing field is null, each read returns a new EnrollmentData. Changes to that
     * object are not kept on the customer unless they are assigned back through the setter.
     */
    var enrollmentData: EnrollmentData
        get() = _enrollmentData ?: EnrollmentData()
        set(value) {
            _enrollmentData = value
        }

    var personalContacts: PersonalContacts
        get() = _personalContacts ?: PersonalContacts()
        set(value) {
            _personalContacts = value
        }

    var postalAddress: PostalAddress
        get() = _postalAddress ?: PostalAddress()
        set(value) {
            _postalAddress = value
        }

    val fullName: String
        get() = "$firstName $lastName"

    /**
     * Gives the non-null strings empty values, so a no-argument instance is complete before from
     * fills it.
     */
    init {
        customerId = ""
        civility = ""
        firstName = ""
        lastName = ""
        birthDate = ""
    }

    companion object {
        fun from(response: CIGetCustomerResponse): Customer? = with(response) {
            individual?.let { individual ->
                val customer = Customer()
                // Each return null leaves from itself, not just the let block, so a partly filled
                // customer is discarded.
                customer.customerId = individual.customerId ?: return null
                customer.civility = individual.civility
                customer.firstName = individual.firstName ?: return null
                customer.lastName = individual.lastName ?: return null
                // The birth date is read as epoch milliseconds for Date and stored as a formatted
                // string.
                customer.birthDate = individual.birthDate?.toLong()?.let {
                    Date(it).formatDate()
                } ?: return null

                // Contacts and address come straight from the response. The from function never
                // sets enrollmentData.
                customer._personalContacts = PersonalContacts.from(personalContacts)
                customer._postalAddress = PostalAddress.from(postalAddress)
                // A null flag in the response becomes false.
                customer.personalDataUpdateAllowed = isPersonalDataUpdatable == true
                customer.employerDataUpdateAllowed = isEmployerDataUpdatable == true
                customer.financialDataUpdateAllowed = isFinancialDataUpdatable == true
                customer
            }
        }
    }

    object Attributes {
        /**
         * Matches the customerId property name, for queries that name the field as a string.
         */
        const val CUSTOMER_ID = "customerId"
    }
}
