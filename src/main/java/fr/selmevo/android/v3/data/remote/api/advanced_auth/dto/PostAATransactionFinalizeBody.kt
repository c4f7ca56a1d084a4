/*
 * Request body for finalizing a transaction, nesting the type, methodId and factorId under
 * "transaction" beside the customerId.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostAATransactionFinalizeBody(
    @SerializedName("customerId") val customerId: String,
    @SerializedName("transaction") val transaction: PostAATransactionFinalizeTransaction
) : Serializable {
    companion object {
        fun createAuthentication(
            customerId: String,
            methodId: String,
            factorId: String
        ): PostAATransactionFinalizeBody {
            // The two factories differ only in this type string; AdvancedAuthService's finalize
            // call uses this AUTHENTICATION variant.
            val tx = PostAATransactionFinalizeTransaction("AUTHENTICATION", methodId, factorId)
            return PostAATransactionFinalizeBody(customerId, tx)
        }

        @JvmStatic
        fun createEnrollment(customerId: String, methodId: String, factorId: String): PostAATransactionFinalizeBody {
            val tx = PostAATransactionFinalizeTransaction("ENROLLMENT", methodId, factorId)
            return PostAATransactionFinalizeBody(customerId, tx)
        }
    }
}
