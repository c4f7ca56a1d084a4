/*
 * Body of resetAuthentication; unlike the authenticate body, all three fields are required and
 * non-null.
 */
package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

data class PostAuthenticationResetBody(
    @SerializedName("identifier") private val identifier: String,
    @SerializedName("birthDate") private val birthDate: String,
    @SerializedName("birthDepartmentCode") private val birthDepartmentCode: String
)
