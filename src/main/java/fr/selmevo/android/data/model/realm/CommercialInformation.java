/*
 * Realm-persisted promotional item with an image URL, a description and an action string that
 * getActionEnum maps to a CommercialInformationActionType.
 */
package fr.selmevo.android.data.model.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class CommercialInformation extends RealmObject {
    private String imageUrl;
    private String action;

    /**
     * Gson reads and writes this field under the JSON key "description".
     */
    @SerializedName("description")
    private String detail;

    public String getAction() {
        return action;
    }

    public CommercialInformationActionType getActionEnum() {
        // The lookup is case-sensitive. For example, "page" gives DEEP_LINK, while "Page", an
        // unknown value or null gives null.
        return CommercialInformationActionType.get(getAction());
    }

    public String getDetail() {
        return detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
