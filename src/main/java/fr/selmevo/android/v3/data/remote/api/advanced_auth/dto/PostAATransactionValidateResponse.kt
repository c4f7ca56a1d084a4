/*
 * Every field is nullable with a null default, so a key missing from the JSON reads as null
 * instead of failing.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostAATransactionValidateResponse(
    @SerializedName("transaction")
    var transaction: BaseAATransactionResponse? = null,
    @SerializedName("activationUrl")
    var activationUrl: String? = null,
    @SerializedName("activationCode")
    var activationCode: String? = null,
    @SerializedName("activationKey")
    var activationKey: String? = null
) : Serializable
