/*
 * Every property has a default, so Kotlin emits a no-arg constructor that Gson uses, and a missing
 * key stays empty.
 */
package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.annotations.SerializedName

data class PostAuthenticationRefreshResponse(

    @SerializedName("idToken")
    val idToken: String = "",

    @SerializedName("accessToken")
    val accessToken: String = "",

    @SerializedName("refreshToken")
    val refreshToken: String = ""

)
