/*
 * Maps a contract product type code to the partner brand name, background drawable and color
 * resource used to display that contract. Each enum constant pairs one key string with these
 * values. The two companion lookups build a key-to-constant map and return TYPE_PBAUTRE when the
 * code matches no key, so every lookup yields a constant.
 */
package fr.selmevo.android.v3.data.business

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import fr.selmevo.android.R
import fr.selmevo.android.data.model.realm.Product

/**
 * The key is the exact string compared with a product type code. brand is the display name, and
 * the two resource IDs pick the card background and accent color.
 */
enum class PartnerResources(
        private val key: String,
        private val brand: String,
        @DrawableRes private val backgroundRes: Int,
        @ColorRes private val colorRes: Int) {

    // LOAN
    TYPE_PBPERSO("PBPERSO", "Finlane", R.drawable.contract_loan_perso_background, R.color.contract_orange),
    TYPE_PBAUTO("PBAUTO", "Finlane", R.drawable.contract_loan_auto_moto_background, R.color.contract_orange),
    TYPE_PBMOTO("PBMOTO", "Finlane", R.drawable.contract_loan_auto_moto_background, R.color.contract_orange),
    TYPE_PBTRAVAUX("PBTRAVAUX", "Finlane", R.drawable.contract_loan_travaux_background, R.color.contract_orange),
    TYPE_PBPERSOTRAVAUX("PBPERSOTRAVAUX", "Finlane", R.drawable.contract_loan_perso_background, R.color.contract_orange),
    /**
     * TYPE_PBAUTRE is the fallback for both lookups, so any unmatched type code is shown with the
     * generic Finlane background and orange color.
     */
    TYPE_PBAUTRE ("PBAUTRE", "Finlane", R.drawable.contract_revolving_selmevo_background, R.color.contract_orange),
    // REVOLVING
    TYPE_CRAGILE("CRAGILE", "Finlane", R.drawable.contract_revolving_selmevo_background, R.color.contract_orange),
    TYPE_MISTRAL("MISTRAL", "Finlane", R.drawable.contract_revolving_selmevo_background, R.color.contract_orange),
    TYPE_CHALLENGER("CHALLENGER", "Finlane", R.drawable.contract_revolving_selmevo_background, R.color.contract_orange),
    TYPE_MANDARINE("MANDARINE", "Finlane", R.drawable.contract_revolving_selmevo_background, R.color.contract_orange),
    TYPE_SOFINCOPARTNER("SOFINCOPARTNER", "Finlane", R.drawable.contract_revolving_selmevo_background, R.color.contract_orange),
    /**
     * Unlike most keys, these two keys keep the TYPE_ prefix, so a product type code must be
     * exactly "TYPE_CREDITLIFT" or "TYPE_VIAXEL" to match them.
     */
    TYPE_CREDITLIFT("TYPE_CREDITLIFT", "Credit Lift", R.drawable.contract_background_creditlift, R.color.contract_orange),
    TYPE_VIAXEL("TYPE_VIAXEL", "Finlane Auto, Moto, Loisirs", R.drawable.contract_background_viaxel, R.color.contract_orange),
    // REVOLVING_BRITISH
    TYPE_BRITISHCL("BRITISHCL", "British Airways", R.drawable.contract_revolving_britich_background, R.color.contract_orange),
    TYPE_BRITISHPM("BRITISHPM", "British Airways", R.drawable.contract_revolving_britich_background, R.color.contract_orange),
    // REVOLVING_IBERIA
    TYPE_IBERIACL("IBERIACL", "Iberia", R.drawable.contract_revolving_iberia_background, R.color.contract_orange),
    TYPE_IBERIAPM("IBERIAPM", "Iberia", R.drawable.contract_revolving_iberia_background, R.color.contract_orange),
    // REVOLVING_VUELING
    TYPE_VUELINGCL("VUELINGCL", "Vueling Airlines", R.drawable.contract_revolving_vueling_background, R.color.contract_orange),
    // REVOLVING_APPLE
    TYPE_APPLE("APPLE", "Apple", R.drawable.contract_revolving_apple_background , R.color.contract_apple),
    // REVOLVING_APPAREL_PRINTEMPS
    TYPE_PRINTEMPS("PRINTEMPS", "Printemps", R.drawable.contract_revolving_printemps_background , R.color.contract_printemps),
    // REVOLVING_LAREDOUTE
    TYPE_LAREDOUTE("LAREDOUTE", "La Redoute", R.drawable.contract_revolving_redoute_background , R.color.contract_laredoute),
    // REVOLVING_TELESPA_FNAC
    TYPE_FNAC("FNAC", "FNAC", R.drawable.contract_revolving_fnac_background , R.color.contract_fnac),
    // REVOLVING_ORCHESTRA
    TYPE_ORCHESTRA("ORCHESTRA", "Orchestra", R.drawable.contract_revolving_orchestra_background , R.color.contract_orchestra),
    // TYPE_DECATHLON
    TYPE_DECATHLON("DECATHLON", "Decathlon", R.drawable.contract_loan_decathlon_background , R.color.contract_orange),
    /**
     * ALSOLIA reuses the Decathlon brand, background and color, so it renders exactly like
     * TYPE_DECATHLON.
     */
    TYPE_ALSOLIA("ALSOLIA", "Decathlon", R.drawable.contract_loan_decathlon_background , R.color.contract_orange),
    // NARBONNEACC
    TYPE_NARBONNEACC("NARBONNEACC", "Narbonne Accessoires", R.drawable.contract_bckg_narbonne_acc , R.color.contract_orange),
    // PHALSBOURG
    TYPE_PHALSBOURG("PHALSBOURG", "Phalsbourg", R.drawable.contract_revolving_selmevo_background , R.color.contract_orange),
    TYPE_IKEA("IKEA", "Ikea", R.drawable.contract_bckg_ikea_1 , R.color.contract_ikea),
    TYPE_DARTY("DARTY", "Darty", R.drawable.contract_bckg_darty_1 , R.color.contract_darty),
    TYPE_CASTORAMA("CASTORAMA", "Castorama", R.drawable.contract_background_castorama , R.color.contract_castorama),
    TYPE_CHABRIERES("CHABRIERES", "Finlane", R.drawable.contract_revolving_selmevo_background, R.color.contract_orange);

    fun getBrand(): String = brand
    fun getKey(): String = key

    companion object {
        /**
         * associateBy rebuilds the key map on every call. Matching is exact and case-sensitive: a
         * type of "PBAUTO" gives TYPE_PBAUTO, while "pbauto" or "XYZ" falls back to TYPE_PBAUTRE.
         * Because all keys are distinct, no constant hides another in the map.
         */
        fun fromProduct(product: Product): PartnerResources = values().associateBy { it.getKey() }[product.type] ?: TYPE_PBAUTRE
        /**
         * Applies the same exact match and TYPE_PBAUTRE fallback as fromProduct, but to a raw type
         * string.
         */
        fun fromType(type: String): PartnerResources = values().associateBy { it.getKey() }[type] ?: TYPE_PBAUTRE
    }
}
