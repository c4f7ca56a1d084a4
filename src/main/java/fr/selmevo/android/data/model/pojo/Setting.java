/*
 * Settings item model: a type string plus icon and title resource ids. Static helpers resolve
 * those ids by name at runtime from a prefix joined to the type string.
 */
package fr.selmevo.android.data.model.pojo;

import android.content.Context;

/**
 * POJO to dynamically set data of settings item depending on their type.
 */
public class Setting {

    /**
     * Marker annotation for the type strings; it adds no checking of its own here.
     */
    public @interface SettingType {}

    public static final String PROFILE = "profile";
    public static final String USER_CONSENT = "user_consent";
    public static final String FINGERPRINT = "fingerprint";
    public static final String NOTIFICATION = "notification";
    public static final String ACCESS_CODE = "access_code";
    public static final String DEMAT = "demat";
    private static final String TITLE_PREFIX = "settings_item_";
    private static final String ICON_PREFIX = "ic_setting_";

    @SettingType
    private final String type;
    private final int icon;
    private final int title;

    public Setting(@SettingType String type, int icon, int title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    /**
     * Example: type "profile" looks up the drawable "ic_setting_profile" in the app package;
     * Resources.getIdentifier returns 0 when no resource has that name.
     */
    public static int getSettingIconId(@Setting.SettingType String type, Context context) {
        String iconName = ICON_PREFIX + type;
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    /**
     * Same lookup for strings: "notification" resolves "settings_item_notification", or 0 if none
     * exists.
     */
    public static int getSettingTitleId(@Setting.SettingType String type, Context context) {
        String titleName = TITLE_PREFIX + type;
        return context.getResources().getIdentifier(titleName, "string", context.getPackageName());
    }

    /**
     * Returns the id stored at construction, not a fresh lookup.
     */
    public int getIcon() {
        return this.icon;
    }

    public int getTitle() {
        return this.title;
    }

    @SettingType
    public String getType() {
        return this.type;
    }
}
