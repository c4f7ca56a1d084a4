/*
 * Represents the financial product linked from a loan dossier, persisted by Realm and filled from
 * JSON by Gson. It keeps its type as a raw string that can also be read or written as a
 * ProductType.
 */
package fr.selmevo.android.data.model.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Product extends RealmObject {

    /**
     * Gson maps this field to the JSON key productCode. impactOfferCode and subProductCode have no
     * annotation, so they use their field names as keys.
     */
    @SerializedName( "productCode" )
    private String code;

    @SerializedName( "productLabel" )
    private String label;

    private String impactOfferCode;

    private String subProductCode;

    @SerializedName( "productType" )
    private String type;

    public String getCode() {
        return code;
    }

    public String getImpactOfferCode() {
        return impactOfferCode;
    }

    public String getLabel() {
        return label;
    }

    public String getSubProductCode() {
        return subProductCode;
    }

    public String getType() {
        return type;
    }

    /**
     * Converts the stored string through ProductType.get. It returns null when the string is null
     * or matches no constant, and "PBAUTO" gives PRET_AUTO.
     */
    public ProductType getTypeEnum() {

        return ProductType.get( getType() );
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImpactOfferCode(String impactOfferCode) {
        this.impactOfferCode = impactOfferCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stores the constant's JSON value rather than its name. The argument must be non-null.
     */
    public void setTypeEnum(ProductType type) {
        setType( type.getJsonValue() );
    }
}
