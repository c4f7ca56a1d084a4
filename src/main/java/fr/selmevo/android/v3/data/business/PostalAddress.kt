/*
 * Address form data labelled for FormResources.
 */
package fr.selmevo.android.v3.data.business

data class PostalAddress(
        val street: String = "",
        val extra: String = "",
        val city: String = "",
        val zipCode: String = ""
) : FormResources(typeLabel = "Adresse postale") {

    /**
     * Only street and city are required, so extra and zipCode may stay blank.
     */
    fun isComplete(): Boolean =
            street.isNotBlank() && city.isNotBlank()
}
