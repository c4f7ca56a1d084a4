/*
 * Stores a code and label pair in Realm, set and read through plain accessors with no checks.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

public class Structure extends RealmObject{

    private String code;
    public void setCode(String code) {
        this.code = code;
    }
    public String getCode() {
        return code;
    }

    private String label;
    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
