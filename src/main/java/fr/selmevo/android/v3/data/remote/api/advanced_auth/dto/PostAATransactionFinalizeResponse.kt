package fr.selmevo.android.v3.data.remote.api.advanced_auth.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Finalize result, filled in by Gson; any key missing from the JSON leaves its property null. The
 * hyphenated "authentication-proof" key is mapped onto proof.
 */
class PostAATransactionFinalizeResponse : Serializable {
    @SerializedName(value = "expirationDate")
    val expireAt: Long? = null

    @SerializedName(value = "authentication-proof")
    val proof: String? = null

    @SerializedName(value = "status")
    val status: String? = null

    companion object
}
