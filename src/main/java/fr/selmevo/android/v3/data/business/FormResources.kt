/*
 * Serves as the base for serializable customer form values, each with a display label. It converts
 * any of them into the body of a customer-information patch request that fills only the section
 * that value belongs to.
 */
package fr.selmevo.android.v3.data.business

import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIPatchCustomerAddress
import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIPatchCustomerBody
import fr.selmevo.android.v3.data.remote.api.customer_information.dto.CIPatchCustomerContacts
import java.io.Serializable

sealed class FormResources(val typeLabel: String) : Serializable {
    /**
     * The when has no else branch, so any new subclass must get a branch here.
     */
    fun toPatchBody() =
        when (this) {
            is EmailAddress -> CIPatchCustomerBody(
                contacts = CIPatchCustomerContacts(
                    email = value,
                )
            )

            is PhoneNumber -> CIPatchCustomerBody(
                contacts = when (type) {
                    // Only the field matching the phone type receives the number, and the other
                    // contact field is left unset.
                    PhoneType.HOME -> CIPatchCustomerContacts(
                        homePhoneNumber = value,
                    )

                    PhoneType.MOBILE -> CIPatchCustomerContacts(
                        mobilePhoneNumber = value,
                    )
                }
            )

            is PostalAddress -> CIPatchCustomerBody(
                address = CIPatchCustomerAddress(
                    street = street,
                    extra = extra,
                    city = city,
                    zipCode = zipCode,
                )
            )
        }
}
