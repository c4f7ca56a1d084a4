package morpho.ccmid.android.sdk.constants;

/**
 * Contains preference names that are holding String values
 */
public enum StringPreferences implements PrefHelper<String> {
    /**
     * The id of the client
     */
    PREFERENCE_CLIENT_ID(true),
    /**
     * The type of the account to use
     */
    PREFERENCE_ACCOUNT_TYPE(true),
    /**
     * The identity provider
     */
    PREFERENCE_IDENTITY_PROVIDER(false),
    /**
     * The service provider
     */
    PREFERENCE_SERVICE_PROVIDER(false),
    /**
     * The notification provider
     */
    PREFERENCE_NOTIFICATION_PROVIDER(true),
    /**
     * The id of the notification sender
     */
    PREFERENCE_NOTIFICATION_SENDER_ID(true),
    /**
     * The front application provider
     */
    PREFERENCE_FRONT_APP_PROVIDER(false),
    /**
     * The default account
     */
    PREFERENCE_DEFAULT_ACCOUNT(false),
    /**
     * The name of the last selected account
     */
    PREFERENCE_LAST_SELECTED_ACCOUNT_NAME(false),
    /**
     * The API key header name
     */
    PREFERENCE_APIKEY_HEADER_NAME(false),
    /**
     * The API key header value
     */
    PREFERENCE_APIKEY_HEADER_VALUE(false),
    /**
     * The preferred transitions
     */
    PREFERRED_TRANSITIONS(false);

    /**
     * True for the client id, account type, notification provider and notification sender id;
     * false for all others.
     */
    final private boolean isMandatory;

    StringPreferences(final boolean isMandatory) {
        this.isMandatory = isMandatory;
    }
}
