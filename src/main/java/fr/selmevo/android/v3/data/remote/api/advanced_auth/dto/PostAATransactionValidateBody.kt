/*
 * Request body that Gson writes as the keys customerId, transaction and otp, nesting the two body
 * objects.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostAATransactionValidateBody(
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("transaction")
    val transaction: BasePostAATransactionBody,
    @SerializedName("otp")
    val otp: PostAATransactionValidateOtpBody
) : Serializable
