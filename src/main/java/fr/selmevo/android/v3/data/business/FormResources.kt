package fr.selmevo.android.v3.data.business

import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIPatchCustomerAddress
import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIPatchCustomerBody
import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIPatchCustomerContacts
import java.io.Serializable

/**
 * Sealed so toPatchBody covers every form type; a new subclass must add a branch there.
 */
sealed class FormResources(val typeLabel: String) : Serializable {
    fun toPatchBody() =
        when (this) {
            is EmailAddress -> CIPatchCustomerBody(
                personalContacts = CIPatchCustomerContacts(
                    emailAddress = value,
                )
            )

            is PhoneNumber -> CIPatchCustomerBody(
                personalContacts = when (type) {
                    PhoneType.HOME -> CIPatchCustomerContacts(
                        phoneNumber = value,
                    )

                    PhoneType.MOBILE -> CIPatchCustomerContacts(
                        mobilePhoneNumber = value,
                    )
                }
            )

            is PostalAddress -> CIPatchCustomerBody(
                postalAddress = CIPatchCustomerAddress(
                    streetAddress = street,
                    addressComplement = extra,
                    townName = city,
                    postCode = zipCode,
                )
            )
        }
}
