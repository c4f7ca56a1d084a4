/*
 * Maps the action strings call, browser and page to enum constants; get does the reverse lookup by
 * exact match.
 */
package fr.selmevo.android.data.model.realm;

public enum CommercialInformationActionType {
    CALL("call"), BROWSER("browser"), DEEP_LINK("page");

    private final String jsonValue;

    CommercialInformationActionType(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    public static CommercialInformationActionType get(String jsonValue) {
        for (CommercialInformationActionType type : values()) {
            if (type.getJsonValue().equals(jsonValue))
                return type;
        }
        // Reached when no constant matches, including for null input.
        return null;
    }

    public String getJsonValue() {
        return jsonValue;
    }
}
