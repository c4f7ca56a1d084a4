/*
 * Gson body with a required identifier; birthDate and birthDepartmentCode default to null when not
 * given.
 */
package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

data class PostIdentificationBody(
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("birthDate")
    val birthDate: String? = null,
    @SerializedName("birthDepartmentCode")
    val birthDepartmentCode: String? = null,
)
