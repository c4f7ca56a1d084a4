/*
 * Body of authenticate, read only by Gson; the birth fields default to null, and Gson by default
 * omits null fields.
 */
package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

data class PostAuthenticationBody(
    @SerializedName("password") private val password: String,
    @SerializedName("identifier") private val identifier: String,
    @SerializedName("birthDate") private val birthDate: String? = null,
    @SerializedName("birthDepartmentCode") private val birthDepartmentCode: String? = null
)
