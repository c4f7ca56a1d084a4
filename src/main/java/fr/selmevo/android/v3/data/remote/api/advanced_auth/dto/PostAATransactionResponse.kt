/*
 * Response wrapper whose transaction stays null when the JSON has no transaction key.
 */
package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostAATransactionResponse(
    @SerializedName("transaction")
    var transaction: PostAATransactionData? = null
) : Serializable
