package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

/**
 * Status of the identifier: "A" available, "L" locked, "C" multiple, "N" undefined; see
 * IdentificationStatus.from.
 */
data class PostIdentificationResponse(
    @SerializedName("status")
    val status: String? = null
)
