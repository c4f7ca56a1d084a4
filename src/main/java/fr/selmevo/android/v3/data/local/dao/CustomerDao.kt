/*
 * Writes customer records in Realm. Each public write wraps a private apply step in
 * executeTransaction. Every apply step first looks up the customer by customerId or creates an
 * empty one with that id, so a write for an unknown id still succeeds. The steps set enrollment
 * flags, profile fields, or a single contact or address form entry on the managed customer.
 * activateEnrollment opens and closes its own default Realm instead of taking one from the caller.
 */
package fr.selmevo.android.v3.data.local.dao

import fr.selmevo.android.data.model.realm.Customer
import fr.selmevo.android.v3.data.business.EmailAddress
import fr.selmevo.android.v3.data.business.FormResources
import fr.selmevo.android.v3.data.business.PhoneNumber
import fr.selmevo.android.v3.data.business.PhoneType
import fr.selmevo.android.v3.data.business.PostalAddress
import io.realm.Realm

object CustomerDao {

    /**
     * copyToRealm needs an open write transaction, so this is only called from the apply steps,
     * which all run inside executeTransaction.
     */
    private fun getOrCreateCustomer(realm: Realm, customerId: String) : Customer {
        val customer: Customer = getCustomer(
            realm,
            customerId
        )
            ?: realm.copyToRealm(Customer().apply {
                this.customerId = customerId
            })
        return customer
    }

    private fun applyEnrollmentLock(customerId: String, realm: Realm) {
        val customer = getOrCreateCustomer(realm, customerId)
        // The lock flag is set on the object read from enrollmentData, and that object is then
        // assigned back to _enrollmentData.
        with (customer.enrollmentData) {
            this.isLocked = true
            customer._enrollmentData = this
        }
    }

    fun lockEnrollment(realmInstance: Realm, customerId: String) {
        realmInstance.executeTransaction {
            applyEnrollmentLock(customerId, it)
        }
    }

    private fun applyCustomerUpdate(customer: Customer, realm: Realm) {
        val realmCustomer = getOrCreateCustomer(realm, customer.customerId)
        with (realmCustomer) {
            civility = customer.civility
            birthDate = customer.birthDate
            firstName = customer.firstName
            lastName = customer.lastName
            personalDataUpdateAllowed = customer.personalDataUpdateAllowed
            financialDataUpdateAllowed = customer.financialDataUpdateAllowed
            employerDataUpdateAllowed = customer.employerDataUpdateAllowed
            // Each copyToRealm call creates a new managed object from the given customer's data
            // and links it to the stored customer.
            _personalContacts = realm.copyToRealm(customer.personalContacts)
            _postalAddress = realm.copyToRealm(customer.postalAddress)
            _enrollmentData = realm.copyToRealm(customer.enrollmentData)
        }
    }

    fun updateCustomer(realmInstance: Realm, customer: Customer) {
        realmInstance.executeTransaction {
            applyCustomerUpdate(customer, it)
        }
    }

    private fun applyFormToCustomer(customerId: String, form: FormResources, realm: Realm) {
        val customer = getOrCreateCustomer(realm, customerId)
        // Submitting any form turns off personalDataUpdateAllowed, whatever kind of form it is.
        customer.personalDataUpdateAllowed = false

        when (form) {
            is EmailAddress -> {
                // With safe calls, nothing is written when the customer has no personal contacts
                // object, for example a customer that was just created.
                customer._personalContacts?.email = form.value
                customer._personalContacts?.isEmailValid = true
            }
            is PhoneNumber -> {
                // Only HOME goes to the home number; every other phone type is stored as the
                // mobile number.
                when (form.type) {
                    PhoneType.HOME -> {
                        customer._personalContacts?.homePhoneNumber = form.value
                        customer._personalContacts?.isHomePhoneNumberValid = true
                    }
                    else -> {
                        customer._personalContacts?.mobilePhoneNumber = form.value
                        customer._personalContacts?.isMobilePhoneNumberValid = true
                    }
                }
            }
            is PostalAddress -> {
                // Each field is skipped when the customer has no postal address object, and the
                // address is then marked valid.
                customer._postalAddress?.street = form.street
                customer._postalAddress?.extra = form.extra
                customer._postalAddress?.city = form.city
                customer._postalAddress?.zipCode = form.zipCode
                customer._postalAddress?.isAddressValid = true
            }
        }
    }

    fun updateCustomerForm(realmInstance: Realm, customerId: String, form: FormResources) {
        realmInstance.executeTransaction {
            applyFormToCustomer(customerId, form, it)
        }
    }

    private fun applyEnrollmentActivation(customerId: String, newInstanceId: String, realm: Realm) {
        val customer = getOrCreateCustomer(realm, customerId)
        with (customer.enrollmentData) {
            // Falls back to an id derived from the customer id when none is stored yet
            enrollmentId = if (enrollmentId != null) {
                enrollmentId
            } else {
                "CACF_$customerId"
            }
            isActivated = true
            // Clearing the lock here undoes an earlier lockEnrollment call.
            isLocked = false
            isAvailable = true
            hasEmail = true
            hasPhoneNumber = true
            instanceId = newInstanceId
            customer._enrollmentData = this
        }
    }

    @JvmStatic
    fun activateEnrollment(customerId: String, newInstanceId: String) {
        // Because it uses the default instance, callers need no Realm of their own, and @JvmStatic
        // lets Java call it as a static method.
        Realm.getDefaultInstance().apply {
            executeTransaction {
                applyEnrollmentActivation(customerId, newInstanceId, it)
            }
            close()
        }
    }

    fun getCustomer(realm: Realm, customerId: String): Customer? {
        // Returns the managed object, not a copy, so it is only valid while this realm is open. In
        // the apply steps its fields can be changed inside the transaction.
        return realm.where(Customer::class.java).equalTo("customerId", customerId).findFirst()
    }
}
