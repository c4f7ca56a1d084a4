/*
 * Lists the product types and maps each to the string stored for it in Product and in JSON, with a
 * reverse lookup from that string.
 */
package fr.selmevo.android.data.model.realm;

public enum ProductType {
    BRITISHCL( "BRITISHCL" ),
    BRITISHPM( "BRITISHPM" ),
    IBERIACL( "IBERIACL" ),
    IBERIAPM( "IBERIAPM" ),
    VUELINGCL( "VUELINGCL" ),
    APPLE( "APPLE" ),
    PRINTEMPS( "PRINTEMPS" ),
    LAREDOUTE( "LAREDOUTE" ),
    FNAC( "FNAC" ),
    MISTRAL( "MISTRAL" ),
    CHALLENGER( "CHALLENGER" ),
    /**
     * Several constants differ from their JSON value, so callers must compare getJsonValue rather
     * than name().
     */
    CREDIT_AGILE( "CRAGILE" ),
    PRET_PERSO( "PBPERSO" ),
    PRET_AUTO( "PBAUTO" ),
    PRET_MOTO( "PBMOTO" ),
    PRET_PERSO_TRAVAUX( "PBPERSOTRAVAUX" ),
    PRET_TAVAUX( "PBTRAVAUX" ),
    PRET_AUTRE( "PBAUTRE" ),
    DECATHLON( "DECATHLON" ),
    CREDITLIFT( "CREDITLIFT" ),
    VIAXEL( "VIAXEL" ),
    NARBONNEACC( "NARBONNEACC" ),
    PHALSBOURG( "PHALSBOURG" ),
    IKEA( "IKEA" ),
    DARTY( "DARTY" ),
    SOFINCOPARTNER( "SOFINCOPARTNER" ),
    ALSOLIA( "ALSOLIA" ),
    ORCHESTRA( "ORCHESTRA" ),
    MANDARINE( "MANDARINE" );

    private final String jsonValue;

    private ProductType( String jsonValue ) {
        this.jsonValue = jsonValue;
    }

    /**
     * Scans the constants in declaration order and returns the first whose value equals the
     * argument exactly, with case counting. Null or an unknown string returns null, and
     * "PRET_AUTO" returns null because only "PBAUTO" matches.
     */
    static public ProductType get( String jsonValue ) {
        for ( ProductType type : values() ) {
            if ( type.getJsonValue().equals( jsonValue ) ) {
                return type;
            }
        }
        return null;
    }

    public String getJsonValue() {
        return jsonValue;
    }
}
