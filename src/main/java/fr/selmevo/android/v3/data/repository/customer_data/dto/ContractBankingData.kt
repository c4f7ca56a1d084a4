/*
 * Maps a banking-data response for one contract into a serializable value that holds the product
 * plus the bank details, or null when the response is incomplete. The caller supplies the product
 * separately, and it is stored unchanged.
 */
package fr.selmevo.android.v3.data.repository.customer_data.dto

import fr.selmevo.android.data.model.realm.Product
import fr.selmevo.android.v3.data.remote.api.banking_domiciliation.dto.GetBankingDataResponse
import java.io.Serializable

data class ContractBankingData(
    val contractId : String,
    val product : Product,
    val bic : String,
    val iban : String,
    val holder : String,
    val bankLabel : String,
    val creditorLabel : String,
    val accountId : String
) : Serializable {

    companion object {

        /**
         * Returns null unless all seven response fields are non-null. A single missing field, such
         * as an absent iban, discards the whole record rather than filling in defaults.
         */
        fun fromResponse(product : Product, response : GetBankingDataResponse) : ContractBankingData? {

            return if (response.contractId != null && response.bic != null && response.iban != null && response.holder != null && response.bankLabel != null && response.creditorLabel != null && response.accountId != null) {

                ContractBankingData(
                    contractId = response.contractId,
                    product = product,
                    bic = response.bic,
                    iban = response.iban,
                    holder = response.holder,
                    bankLabel = response.bankLabel,
                    creditorLabel = response.creditorLabel,
                    accountId = response.accountId
                )

            } else {
                null
            }

        }

    }

}
