/*
 * Turns a finalize response into one of three outcomes: OK, which carries an expiry and a proof;
 * PENDING, which carries only an expiry; or KO for every other response.
 */
package fr.selmevo.android.v3.data.repository.advanced_auth.dto

import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionFinalizeResponse

import java.io.Serializable

sealed class AAFinalizeData: Serializable {
    data class OK(val expireAt: Long, val advancedAuthProof: String): AAFinalizeData()
    data class PENDING(val expireAt: Long): AAFinalizeData()
    object KO: AAFinalizeData()

    companion object {
        fun fromResponse(
            response: PostAATransactionFinalizeResponse
        ): AAFinalizeData {
            return when {
                // OK requires both the status "OK" and a non-null proof, so an "OK" status without
                // a proof becomes KO; a missing expireAt becomes 0L.
                response.status == "OK" && response.proof != null -> {
                    OK(
                        expireAt = response.expireAt ?: 0L,
                        advancedAuthProof = response.proof
                    )
                }
                // Both "PENDING" and "progress" count as pending, and the match is case-sensitive,
                // so "pending" falls through to KO.
                response.status == "PENDING" || response.status == "progress" -> {
                    PENDING(
                        expireAt = response.expireAt ?: 0L
                    )
                }
                else -> {
                    KO
                }
            }
        }
    }
}
