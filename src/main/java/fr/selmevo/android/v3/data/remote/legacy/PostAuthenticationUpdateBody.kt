/*
 * Gson body sending the old and new password as previous and update.
 */
package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

data class PostAuthenticationUpdateBody(
    @SerializedName("previous")
    val previousPassword: String,

    @SerializedName("update")
    val updatedPassword: String,
)
