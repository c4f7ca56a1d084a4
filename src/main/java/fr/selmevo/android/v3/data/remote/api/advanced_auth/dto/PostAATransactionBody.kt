/*
 * Request body for starting a transaction, whose type string selects AUTHENTICATION or ENROLLMENT.
 * The factories fill in the type so callers only supply the customer data.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostAATransactionBody(
    @SerializedName("type") val type: String,
    @SerializedName("customerId") val customerId: String,
    @SerializedName("context") val context: PostAATransactionContext?
) : Serializable {
    companion object {
        fun createAuthentication(
            customerId: String,
            subject: String,
            feature: String,
            description: String
        ): PostAATransactionBody {
            val ctx = PostAATransactionContext(subject, feature, description)
            return PostAATransactionBody("AUTHENTICATION", customerId, ctx)
        }

        @JvmStatic
        fun createEnrollment(customerId: String): PostAATransactionBody {
            // Enrollment carries no context object, unlike authentication. @JvmStatic lets Java
            // callers use this as a static method.
            return PostAATransactionBody("ENROLLMENT", customerId, null)
        }
    }
}
