/*
 * Describes what started an in-app authentication: the transaction data and a label.
 * UPDATE_CUSTOMER passes its two fields straight to the base class, where they appear as
 * transaction and label.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication

import fr.selmevo.android.v3.data.repository.advanced_auth.dto.AATransactionData
import java.io.Serializable

sealed class InAppScadCaller(val transaction: AATransactionData, val label: String) : Serializable {

    data class UPDATE_CUSTOMER(
        private val data: AATransactionData,
        private val updatedDataTypeLabel: String
    ) : InAppScadCaller(data, updatedDataTypeLabel) {
        companion object
    }
}
