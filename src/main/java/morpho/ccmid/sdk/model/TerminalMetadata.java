/*
 * Stores descriptive data about a terminal and one application instance on it, and converts it to
 * and from a flat JSON object using the PARAM_KEY_ names. The JSON constructor copies each key
 * that is present. getJSONObject writes back only fields that are non-null and not blank, so a
 * value read in as whitespace is dropped on output. toJSON wraps getJSONObject and returns null
 * instead of throwing. Being abstract, it is used through subclasses, which fill fields through
 * the setters or the protected members.
 */
package morpho.ccmid.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TerminalMetadata implements ITerminalMetadata, java.io.Serializable {

    // Constants
    public static final String PARAM_KEY_TERMINAL_MANUFACTURER              = "manufacturer";
    public static final String PARAM_KEY_TERMINAL_MODEL                     = "model";
    /**
     * Key for the application instance id, not the app id, which is written under
     * PARAM_KEY_TERMINAL_APPLICATION_ID.
     */
    public static final String PARAM_KEY_ID                                 = "id";
    public static final String PARAM_KEY_TERMINAL_OS                        = "os";
    public static final String PARAM_KEY_TERMINAL_FRIENDLY_NAME             = "friendlyName";
    /**
     * The push ID and provider keys are optional; the interface allows both of their getters to
     * return null.
     */
    public static final String PARAM_KEY_TERMINAL_PUSH_ID                   = "pushNotificationId";
    public static final String PARAM_KEY_TERMINAL_APPLICATION_ID            = "appId";
    public static final String PARAM_KEY_TERMINAL_CLIENT_VERSION            = "clientVersion";
    public static final String PARAM_KEY_NOTIFICATION_SERVICE_PROVIDER      = "pushNotificationProvider";

    // Members
    protected String terminalManufacturer;
    /**
     * Any field may be null: the no-argument constructor leaves all of them unset, and the JSON
     * constructor sets only the keys it finds.
     */
    protected String terminalModel;
    protected String applicationInstanceId;
    protected String terminalOS;
    protected String terminalFriendlyName;
    protected String terminalPushID;
    protected String appID;
    protected String clientVersion;
    protected String notificationServiceProvider;

    @Override
    public String getAppID() {
        return appID;
    }

    @Override
    public String getApplicationInstanceId() {
        return applicationInstanceId;
    }

    @Override
    public String getClientVersion() { return clientVersion; }

    @Override
    public String getNotificationServiceProvider() { return notificationServiceProvider; }

    @Override
    public String getTerminalFriendlyName() {
        return terminalFriendlyName;
    }

    @Override
    public String getTerminalManufacturer() {
        return terminalManufacturer;
    }

    @Override
    public String getTerminalModel() {
        return terminalModel;
    }

    @Override
    public String getTerminalOS() {
        return terminalOS;
    }

    @Override
    public String getTerminalPushID() {
        return terminalPushID;
    }

    /**
     * Each field is checked the same way: null, empty or whitespace-only values are skipped, and
     * any other value is written untrimmed. For example, a friendlyName of "  " is omitted, while
     * " Tab " is written as " Tab ".
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (this.terminalManufacturer != null && this.terminalManufacturer.trim().length() > 0) jsonObject.put(TerminalMetadata.PARAM_KEY_TERMINAL_MANUFACTURER, this.terminalManufacturer);
        if (this.terminalModel != null && this.terminalModel.trim().length() > 0) jsonObject.put(TerminalMetadata.PARAM_KEY_TERMINAL_MODEL, this.terminalModel);
        if (this.terminalOS != null && this.terminalOS.trim().length() > 0) jsonObject.put(TerminalMetadata.PARAM_KEY_TERMINAL_OS, this.terminalOS);
        if (this.terminalFriendlyName != null && this.terminalFriendlyName.trim().length() > 0) jsonObject.put(TerminalMetadata.PARAM_KEY_TERMINAL_FRIENDLY_NAME, this.terminalFriendlyName);
        if (this.notificationServiceProvider != null && this.notificationServiceProvider.trim().length() > 0) jsonObject.put(TerminalMetadata.PARAM_KEY_NOTIFICATION_SERVICE_PROVIDER, this.notificationServiceProvider);
        if (this.terminalPushID != null && this.terminalPushID.trim().length() > 0) jsonObject.put(TerminalMetadata.PARAM_KEY_TERMINAL_PUSH_ID, this.terminalPushID);
        if (this.appID != null && this.appID.trim().length() > 0) jsonObject.put(TerminalMetadata.PARAM_KEY_TERMINAL_APPLICATION_ID, this.appID);
        if (this.clientVersion != null && this.clientVersion.trim().length() > 0) jsonObject.put(TerminalMetadata.PARAM_KEY_TERMINAL_CLIENT_VERSION, this.clientVersion);
        // The instance id is written under "id", the key the JSON constructor reads it from, so a
        // round trip keeps it.
        if (this.applicationInstanceId != null && this.applicationInstanceId.trim().length() > 0) jsonObject.put(TerminalMetadata.PARAM_KEY_ID, this.applicationInstanceId);
        return jsonObject;
    }

    /**
     * Returns null when building the JSON throws, after printing the stack trace, so callers must
     * handle a null result.
     */
    public String toJSON() {
        String json = null;
        try {
            json = this.getJSONObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // Constructors
    public TerminalMetadata() {}

    /**
     * Reads each key only when it is present, so a missing key leaves its field null; a
     * JSONException from getString reaches the caller.
     */
    public TerminalMetadata(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(TerminalMetadata.PARAM_KEY_TERMINAL_MANUFACTURER)) this.terminalManufacturer = jsonObject.getString(PARAM_KEY_TERMINAL_MANUFACTURER);
        // "id" fills applicationInstanceId, matching the key getJSONObject writes.
        if (jsonObject.has(TerminalMetadata.PARAM_KEY_ID)) this.applicationInstanceId = jsonObject.getString(PARAM_KEY_ID);
        if (jsonObject.has(TerminalMetadata.PARAM_KEY_TERMINAL_MODEL)) this.terminalModel = jsonObject.getString(PARAM_KEY_TERMINAL_MODEL);
        if (jsonObject.has(TerminalMetadata.PARAM_KEY_TERMINAL_OS)) this.terminalOS = jsonObject.getString(PARAM_KEY_TERMINAL_OS);
        if (jsonObject.has(TerminalMetadata.PARAM_KEY_TERMINAL_FRIENDLY_NAME)) this.terminalFriendlyName = jsonObject.getString(PARAM_KEY_TERMINAL_FRIENDLY_NAME);
        if (jsonObject.has(TerminalMetadata.PARAM_KEY_NOTIFICATION_SERVICE_PROVIDER)) this.notificationServiceProvider = jsonObject.getString(PARAM_KEY_NOTIFICATION_SERVICE_PROVIDER);
        if (jsonObject.has(TerminalMetadata.PARAM_KEY_TERMINAL_CLIENT_VERSION)) this.clientVersion = jsonObject.getString(PARAM_KEY_TERMINAL_CLIENT_VERSION);
        if (jsonObject.has(TerminalMetadata.PARAM_KEY_TERMINAL_APPLICATION_ID)) this.appID = jsonObject.getString(PARAM_KEY_TERMINAL_APPLICATION_ID);
        if (jsonObject.has(TerminalMetadata.PARAM_KEY_TERMINAL_PUSH_ID)) this.terminalPushID = jsonObject.getString(PARAM_KEY_TERMINAL_PUSH_ID);
    }

    // Setters
    public void setAppID(String appID) { this.appID = appID; }

    /**
     * Setters do no checks; a blank value set here is stored but left out by getJSONObject.
     */
    public void setApplicationInstanceId(String appInstanceId) { this.applicationInstanceId = appInstanceId; }

    public void setClientVersion(String clientVersion) { this.clientVersion = clientVersion; }

    public void setNotificationServiceProvider(String notifSerProvider) {
        this.notificationServiceProvider = notifSerProvider;
    }

    public void setTerminalFriendlyName(String terminalFriendlyName) {
        this.terminalFriendlyName = terminalFriendlyName;
    }

    public void setTerminalManufacturer(String terminalManufacturer) {
        this.terminalManufacturer = terminalManufacturer;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public void setTerminalOS(String terminalOS) {
        this.terminalOS = terminalOS;
    }

    /**
     * The push ID is stored as given; getJSONObject emits it under pushNotificationId only when it
     * is not blank.
     */
    public void setTerminalPushID(String terminalPushID) {
        this.terminalPushID = terminalPushID;
    }
}
