/*
 * Phone kinds, each carrying the label PhoneNumber passes to FormResources.
 */
package fr.selmevo.android.v3.data.business

enum class PhoneType(val label: String) {
    HOME("Téléphone fixe"),
    MOBILE("Téléphone mobile")
}
