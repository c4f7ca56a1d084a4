/*
 * Stores a customer's email, mobile and home phone numbers as a Realm object, each with its own
 * validity flag. The companion factory fills it from the customer-information DTO.
 */
package fr.selmevo.android.data.model.realm

import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIGetCustomerPersonalContacts
import io.realm.RealmObject

open class PersonalContacts : RealmObject() {
    open var email = ""

    open var mobilePhoneNumber = ""

    open var homePhoneNumber = ""

    open var isEmailValid = false

    open var isMobilePhoneNumberValid = false

    open var isHomePhoneNumberValid = false

    companion object {
        /**
         * A null DTO, or a null field in it, gives an empty string or false. This means none of
         * these fields ever holds null after building.
         */
        fun from(ciPersonalContacts: CIGetCustomerPersonalContacts?) = PersonalContacts()
            .also {
                it.email = ciPersonalContacts?.email.orEmpty()
                it.isEmailValid = ciPersonalContacts?.isEmailValid == true
                it.mobilePhoneNumber = ciPersonalContacts?.mobilePhoneNumber.orEmpty()
                it.isMobilePhoneNumberValid = ciPersonalContacts?.isMobilePhoneValid == true
                it.homePhoneNumber = ciPersonalContacts?.homePhoneNumber.orEmpty()
                it.isHomePhoneNumberValid = ciPersonalContacts?.isHomePhoneValid == true
            }
    }
}
