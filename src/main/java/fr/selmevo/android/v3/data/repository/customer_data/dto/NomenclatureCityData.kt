/*
 * Maps a city lookup response to a value that holds the raw label, a shortened label and the zip
 * code, or null when the label or zip code is missing.
 */
package fr.selmevo.android.v3.data.repository.customer_data.dto

import fr.selmevo.android.v3.data.remote.api.nomenclatures.dto.NomenclaturesGetCityResponse

data class NomenclatureCityData(
    val formatted : String,
    val label : String,
    val zipCode : String
) {

    companion object {

        fun fromResponse(response : NomenclaturesGetCityResponse) : NomenclatureCityData? {

            return if (response.label != null && response.zipCode != null) {

                // label keeps the text before the first " (" and trims it, so "Lyon (69)" becomes
                // "Lyon"; without that separator, the whole label is kept.
                NomenclatureCityData(
                    formatted = response.label,
                    label = response.label.split(" (").getOrNull(0)?.trim() ?: response.label,
                    zipCode = response.zipCode
                )

            } else {
                null
            }

        }

    }

}
