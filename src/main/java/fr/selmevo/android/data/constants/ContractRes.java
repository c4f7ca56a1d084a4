/*
 * Five lookup tables map product codes to Android resource ids. They are filled once in the static
 * initializer when the class first loads, then published only as read-only views, so a put through
 * any of them throws UnsupportedOperationException. Lookups are exact and case-sensitive, and a
 * missing code gives null from get rather than a resource id. The tables cover different codes: a
 * code can have a background but no colour, name or icon.
 */
package fr.selmevo.android.data.constants;

import fr.selmevo.android.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Resources shown for a contract, by product code (Product.getType()): card name and icon, brand
 * colour, card background and the text colour on that background. ContractHelper falls back to
 * the Selmevo defaults for codes missing here. Backgrounds and colours follow
 * v3.data.business.PartnerResources.
 */
public final class ContractRes {

    /**
     * Private, because the class only holds static tables and no instance is needed.
     */
    private ContractRes() {
    }

    public static final Map<String, Integer> cardNames;
    public static final Map<String, Integer> cardIcons;
    public static final Map<String, Integer> colors;
    public static final Map<String, Integer> backgrounds;
    public static final Map<String, Integer> textColors;

    static {
        Map<String, Integer> names = new HashMap<>();
        // CRAGILE is the only code with a card name and the only one with an icon, and it has no
        // background here.
        names.put("CRAGILE", R.string.soclear_card_name_selmevo_classique);
        // Only the unmodifiable wrapper is stored; the backing HashMap stays local to the static
        // block, so the table cannot change after class loading.
        cardNames = Collections.unmodifiableMap(names);

        Map<String, Integer> icons = new HashMap<>();
        icons.put("CRAGILE", R.drawable.ic_cb_selmevo);
        cardIcons = Collections.unmodifiableMap(icons);

        Map<String, Integer> colorMap = new HashMap<>();
        // Each of these eight codes also has an entry in the backgrounds table.
        colorMap.put("APPLE", R.color.contract_apple);
        colorMap.put("PRINTEMPS", R.color.contract_printemps);
        colorMap.put("LAREDOUTE", R.color.contract_laredoute);
        colorMap.put("FNAC", R.color.contract_fnac);
        colorMap.put("ORCHESTRA", R.color.contract_orchestra);
        colorMap.put("IKEA", R.color.contract_ikea);
        colorMap.put("DARTY", R.color.contract_darty);
        colorMap.put("CASTORAMA", R.color.contract_castorama);
        colors = Collections.unmodifiableMap(colorMap);

        Map<String, Integer> backgroundMap = new HashMap<>();
        backgroundMap.put("PBPERSO", R.drawable.contract_loan_perso_background);
        // PBPERSOTRAVAUX shares PBPERSO's drawable, not the one mapped to PBTRAVAUX.
        backgroundMap.put("PBPERSOTRAVAUX", R.drawable.contract_loan_perso_background);
        backgroundMap.put("PBAUTO", R.drawable.contract_loan_auto_moto_background);
        backgroundMap.put("PBMOTO", R.drawable.contract_loan_auto_moto_background);
        backgroundMap.put("PBTRAVAUX", R.drawable.contract_loan_travaux_background);
        backgroundMap.put("TYPE_CREDITLIFT", R.drawable.contract_background_creditlift);
        backgroundMap.put("TYPE_VIAXEL", R.drawable.contract_background_viaxel);
        // Each BRITISH and IBERIA pair shares one drawable, as do DECATHLON and ALSOLIA further
        // down.
        backgroundMap.put("BRITISHCL", R.drawable.contract_revolving_britich_background);
        backgroundMap.put("BRITISHPM", R.drawable.contract_revolving_britich_background);
        backgroundMap.put("IBERIACL", R.drawable.contract_revolving_iberia_background);
        backgroundMap.put("IBERIAPM", R.drawable.contract_revolving_iberia_background);
        backgroundMap.put("VUELINGCL", R.drawable.contract_revolving_vueling_background);
        backgroundMap.put("APPLE", R.drawable.contract_revolving_apple_background);
        backgroundMap.put("PRINTEMPS", R.drawable.contract_revolving_printemps_background);
        backgroundMap.put("LAREDOUTE", R.drawable.contract_revolving_redoute_background);
        backgroundMap.put("FNAC", R.drawable.contract_revolving_fnac_background);
        backgroundMap.put("ORCHESTRA", R.drawable.contract_revolving_orchestra_background);
        backgroundMap.put("DECATHLON", R.drawable.contract_loan_decathlon_background);
        backgroundMap.put("ALSOLIA", R.drawable.contract_loan_decathlon_background);
        backgroundMap.put("NARBONNEACC", R.drawable.contract_bckg_narbonne_acc);
        backgroundMap.put("IKEA", R.drawable.contract_bckg_ikea_1);
        backgroundMap.put("DARTY", R.drawable.contract_bckg_darty_1);
        backgroundMap.put("CASTORAMA", R.drawable.contract_background_castorama);
        backgrounds = Collections.unmodifiableMap(backgroundMap);

        // Light backgrounds take dark text; every other product keeps white.
        Map<String, Integer> textColorMap = new HashMap<>();
        // Both codes here also have backgrounds, and FNAC has a brand colour as well.
        textColorMap.put("FNAC", R.color.base_text_darker);
        textColorMap.put("VUELINGCL", R.color.base_text_darker);
        textColors = Collections.unmodifiableMap(textColorMap);
    }
}
