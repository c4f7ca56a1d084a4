package fr.selmevo.android.v3.data.business

import fr.selmevo.android.v3.util.extension.isFilled

data class PostalAddress(
        val street: String = "",
        val extra: String = "",
        val city: String = "",
        val zipCode: String = ""
) : FormResources(label = "Adresse postale") {

    /**
     * Extra and zipCode are not required for an address to count as complete.
     */
    fun isComplete(): Boolean =
            isFilled(street) && isFilled(city)
}
