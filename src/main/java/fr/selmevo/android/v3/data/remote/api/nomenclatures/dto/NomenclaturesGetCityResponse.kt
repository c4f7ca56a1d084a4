/*
 * Gson shape of one city entry; the JSON "code" key fills zipCode, and either field may be null.
 */
package fr.selmevo.android.v3.data.remote.api.nomenclatures.dto

import com.google.gson.annotations.SerializedName

data class NomenclaturesGetCityResponse(

    @SerializedName("label")
    val label: String?,

    @SerializedName("code")
    val zipCode: String?

)
