/*
 * Names two account types, each tied to the JSON string it is read from and written as.
 */
package fr.selmevo.android.data.model.realm;

public enum TechnicalManagementAccountType {
    EVRY("EVRY"),
    ROUBAIX("ROUBAIX");

    private String jsonValue;

    TechnicalManagementAccountType(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    /**
     * Compares each constant's string exactly, so "EVRY" gives EVRY, while "evry", any unknown
     * text or null gives null.
     */
    public static TechnicalManagementAccountType get(String value) {
        for (TechnicalManagementAccountType tma : values()) {
            if (tma.getJsonValue().equals(value)) {
                return tma;
            }
        }
        return null;
    }

    public String getJsonValue() {
        return jsonValue;
    }
}
