/*
 * Builds transaction data from a transaction response, returning null when the transaction or any
 * of its four identifiers is missing; the feature and description come from the caller instead.
 */
package fr.selmevo.android.v3.data.repository.advanced_auth.dto

import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionResponse

import java.io.Serializable

/**
 * methodId and factorId are var, so they can be changed after construction, while the other four
 * fields stay fixed.
 */
data class AATransactionData(
    val transactionId: String,
    val sessionId: String,
    var methodId: String,
    var factorId: String,
    val feature: String,
    val description: String
): Serializable {
    companion object {
        fun fromResponse(
            response: PostAATransactionResponse,
            feature: String,
            description: String
        ): AATransactionData? {
            // Each elvis return stops at the first missing value, so a single null identifier
            // means no object is built at all.
            val transaction = response.transaction ?: return null
            val transactionId = transaction.id ?: return null
            val sessionId = transaction.sessionId ?: return null
            val methodId = transaction.methodId ?: return null
            val factorId = transaction.factorId ?: return null

            return AATransactionData(
                transactionId= transactionId,
                sessionId = sessionId,
                methodId = methodId,
                factorId = factorId,
                feature = feature,
                description = description
            )
        }
    }
}
