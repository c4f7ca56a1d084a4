/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): the registry does not
 * serve it, and there is no Remote Config server to reach. Values come from the defaults given
 * to setDefaultsAsync (an XML <defaultsMap> of <entry><key/><value/></entry>, read as the SDK
 * reads it); fetchAndActivate completes at once having fetched nothing, so the defaults stay in
 * force. Getters convert values as the SDK does. Firebase's FirebaseApp is not on the class path
 * either: the application's resources are reached through the process's current Application.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    /** Values activated from a fetch; always empty here, as nothing is fetched. */
    private final Map<String, String> activated = new HashMap<>();
    private volatile Map<String, String> defaults = new HashMap<>();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    /**
     * This never fails, unlike the SDK's getInstance, which throws IllegalStateException when the
     * default FirebaseApp is not initialized. Here the Application is looked up only when defaults
     * are read.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Nothing here reads these settings back, whereas the SDK applies them to its fetches. The
        // returned task is already complete.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Replaces the defaults with those of the XML resource; the task fails if it cannot be read. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            // The returned task is already complete. The SDK's task completes only after the
            // parsed defaults have been stored in the background.
            defaults = readDefaults(applicationContext().getResources(), resourceId);
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.e(TAG, "Could not read the defaults from resource " + resourceId, e);
            return Tasks.forException(e);
        }
    }

    /**
     * Fetches and activates the server's values. There is no server: nothing is fetched, nothing
     * new is activated, and the task completes with false.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The value as text: activated, else default, else "". */
    public String getString(String key) {
        String value = valueOf(key);
        return value != null ? value : "";
    }

    /**
     * The value as a boolean: "1", "true", "t", "yes", "y", "on" are true, "0", "false", "f", "no",
     * "n", "off" and "" false (any case); a value that is neither falls back to the default, then
     * to false.
     */
    public boolean getBoolean(String key) {
        for (String value : new String[] {activated.get(key), defaults.get(key)}) {
            if (value == null) {
                continue;
            }
            if (TRUE_REGEX.matcher(value).matches()) {
                return true;
            }
            if (FALSE_REGEX.matcher(value).matches()) {
                return false;
            }
        }
        return false;
    }

    private String valueOf(String key) {
        String value = activated.get(key);
        return value != null ? value : defaults.get(key);
    }

    private static Map<String, String> readDefaults(Resources resources, int resourceId) throws Exception {
        Map<String, String> values = new HashMap<>();
        try (XmlResourceParser parser = resources.getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            values.put(key, value);
                        } else if (key != null) {
                            // An empty <value></value> is an empty string.
                            values.put(key, "");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
            }
        }
        return values;
    }

    private static Context applicationContext() throws ReflectiveOperationException {
        Object application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        if (application == null) {
            throw new IllegalStateException("No Application in this process yet");
        }
        return (Context) application;
    }
}
