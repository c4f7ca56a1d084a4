/*
 * Builds the paperless-statement subscription state of one contract from the contract and the
 * remote subscription response. Nullable fields are flattened to empty strings or false.
 */
package fr.selmevo.android.v3.data.business

import fr.selmevo.android.data.model.realm.LoanContract
import fr.selmevo.android.data.model.realm.RevolvingContract
import fr.selmevo.android.v3.data.remote.api.demat.GetDematSubscriptionResponse

/**
 * isSelectedForUnsubscription is the only mutable field. Neither constructor sets it, so it starts
 * false.
 */
data class DematSubscription(

    val contractId: String,

    val brand: String,

    val product: String,

    val email: String,

    val emailValid: Boolean,

    val isEligibleDemat: Boolean,

    val hasDematSubscribed: Boolean,

    var isSelectedForUnsubscription: Boolean = false,

    ) {
    /**
     * emailValid needs a non-blank address and validity code "O". A missing product type resolves
     * brand through an empty type string.
     */
    constructor(contract: RevolvingContract, subscription: GetDematSubscriptionResponse) : this(
        contractId = contract.contractId,
        brand = PartnerResources.fromType(contract.product?.type ?: "").getBrand(),
        product = contract.product?.label ?: "",
        email = subscription.emailAddress ?: "",
        emailValid = !subscription.emailAddress.isNullOrBlank() && subscription.emailAddressValidityCode == "O",
        isEligibleDemat = subscription.isEligibleDematerialization ?: false,
        hasDematSubscribed = when (subscription.hasDematerializationSubscribed) {
            // Subscribed only when the flag is true and the e-consent code is "A". A null or false
            // flag gives false.
            true -> when (subscription.eConsentStatusCode) {
                "A" -> true
                else -> false
            }

            else -> false
        },
    )

    /**
     * Same mapping as the revolving-contract constructor, so a change to one must be mirrored in
     * the other.
     */
    constructor(contract: LoanContract, subscription: GetDematSubscriptionResponse) : this(
        contractId = contract.contractId,
        brand = PartnerResources.fromType(contract.product?.type ?: "").getBrand(),
        product = contract.product?.label ?: "",
        email = subscription.emailAddress ?: "",
        emailValid = !subscription.emailAddress.isNullOrBlank() && subscription.emailAddressValidityCode == "O",
        isEligibleDemat = subscription.isEligibleDematerialization ?: false,
        hasDematSubscribed = when (subscription.hasDematerializationSubscribed) {
            true -> when (subscription.eConsentStatusCode) {
                "A" -> true
                else -> false
            }

            else -> false
        },
    )
}
