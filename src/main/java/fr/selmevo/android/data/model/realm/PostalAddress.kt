/*
 * Stores a postal address as a Realm object, filled by the companion factory from the
 * customer-information DTO. It also offers display text built from the stored fields.
 */
package fr.selmevo.android.data.model.realm

import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIGetCustomerPostalAddress
import io.realm.RealmObject

open class PostalAddress : RealmObject() {
    open var street = ""

    open var extra = ""

    open var city = ""

    open var zipCode = ""

    open var countryCode: String = ""

    open var updateDate: Long? = null

    open var isAddressValid = false

    companion object {
        /**
         * A null DTO or null field gives an empty string or false. Only updateDate passes through
         * and can stay null.
         */
        fun from(ciCustomerPostalAddress: CIGetCustomerPostalAddress?) = PostalAddress()
            .also {
                it.street = ciCustomerPostalAddress?.street.orEmpty()
                it.extra = ciCustomerPostalAddress?.extra.orEmpty()
                it.city = ciCustomerPostalAddress?.city.orEmpty()
                it.zipCode = ciCustomerPostalAddress?.zipCode.orEmpty()
                it.countryCode = ciCustomerPostalAddress?.countryCode.orEmpty()
                it.isAddressValid = ciCustomerPostalAddress?.isAddressValid == true
                it.updateDate = ciCustomerPostalAddress?.updateDate
            }
    }

    /**
     * A blank extra line is dropped. For example, street "1 rue A", extra " ", zip "75001" and
     * city "Paris" give "1 rue A\n75001 Paris". countryCode never appears in the text.
     */
    val formatted: String
            get() = street + "\n" + (if (extra.isBlank()) "" else extra + "\n") + formattedCity

    val formattedCity: String
        get() = "$zipCode $city"
}
