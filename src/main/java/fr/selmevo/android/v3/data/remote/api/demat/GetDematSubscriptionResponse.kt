/*
 * Holds the JSON reply to a dematerialization subscription query, which Gson fills by reflection
 * using the SerializedName keys. Every field is nullable and starts as null, so a key missing from
 * the JSON stays null. Equality, hashing and the string form all cover the same seven fields,
 * including the two private ones.
 */
package fr.selmevo.android.v3.data.remote.api.demat

import com.google.gson.annotations.SerializedName

class GetDematSubscriptionResponse {
    /**
     * Private, like emailAddressValidityLabel, so outside this class it is only seen through
     * equals, hashCode and toString.
     */
    @SerializedName("contractId")
    private val contractId: String? = null

    @SerializedName("emailAddress")
    val emailAddress: String? = null

    @SerializedName("emailAddressValidityCode")
    val emailAddressValidityCode: String? = null

    @SerializedName("emailAddressValidityLabel")
    private val emailAddressValidityLabel: String? = null

    @SerializedName("eConsentStatusCode")
    val eConsentStatusCode: String? = null

    /**
     * Being Boolean? gives three states: true, false, and null when the key is absent.
     */
    @SerializedName("hasDematerializationSubscribed")
    val hasDematerializationSubscribed: Boolean? = null

    @SerializedName("isEligibleDematerialization")
    val isEligibleDematerialization: Boolean? = null

    /**
     * Compares all seven fields in declared order, private ones included, so two replies that
     * differ only in the validity label are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetDematSubscriptionResponse) return false
        if (contractId != other.contractId) return false
        if (emailAddress != other.emailAddress) return false
        if (emailAddressValidityCode != other.emailAddressValidityCode) return false
        if (emailAddressValidityLabel != other.emailAddressValidityLabel) return false
        if (eConsentStatusCode != other.eConsentStatusCode) return false
        if (hasDematerializationSubscribed != other.hasDematerializationSubscribed) return false
        return isEligibleDematerialization == other.isEligibleDematerialization
    }

    override fun hashCode(): Int {
        // Folds each field with the usual 31 multiplier, and a null field adds 0, so a reply with
        // every field null hashes to 0.
        var result = contractId?.hashCode() ?: 0
        result = 31 * result + (emailAddress?.hashCode() ?: 0)
        result = 31 * result + (emailAddressValidityCode?.hashCode() ?: 0)
        result = 31 * result + (emailAddressValidityLabel?.hashCode() ?: 0)
        result = 31 * result + (eConsentStatusCode?.hashCode() ?: 0)
        result = 31 * result + (hasDematerializationSubscribed?.hashCode() ?: 0)
        result = 31 * result + (isEligibleDematerialization?.hashCode() ?: 0)
        return result
    }

    /**
     * The labels here are shortened and do not match the JSON keys, so this text cannot be parsed
     * back as a reply.
     */
    override fun toString(): String {
        return "GetDematSubscriptionResponse(contractId=$contractId, email=$emailAddress, " +
                "emailValidityCode=$emailAddressValidityCode, emailValidityLabel=$emailAddressValidityLabel, " +
                "eConsentStatusCode=$eConsentStatusCode, hasDematSubscribed=$hasDematerializationSubscribed, " +
                "isEligibleDemat=$isEligibleDematerialization)"
    }
}
