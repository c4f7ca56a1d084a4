/*
 * Models the customer-information read response that Gson deserializes: three nullable nested
 * sections plus three nullable flags saying which data groups may be updated.
 */
package fr.selmevo.android.v3.data.remote.api.customer_information.dto

import com.google.gson.annotations.SerializedName

data class CIGetCustomerResponse(
    @SerializedName("individual") val individual: CIGetCustomerIndividual?,
    @SerializedName("postalAddress") val postalAddress: CIGetCustomerPostalAddress?,
    @SerializedName("personalContacts") val personalContacts: CIGetCustomerPersonalContacts?,

    @SerializedName("isPersonnalDataUpdatable") val isPersonalDataUpdatable: Boolean?,
    @SerializedName("isFinancialInformationUpdatable") val isFinancialDataUpdatable: Boolean?,
    @SerializedName("isEmployerinformationUpdatable") val isEmployerDataUpdatable: Boolean?,
) {

    companion object
}
