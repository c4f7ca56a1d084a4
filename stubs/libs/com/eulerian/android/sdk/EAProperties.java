/*
 * Stand-in for the Eulerian Analytics Android SDK (com.eulerian.android.sdk:eanalytics): the
 * registry does not serve it (Eulerian is an analytics service; see EAnalytics). The properties of
 * one tracked page: its path, the visitor's UID and key/value pairs, in the order they were set.
 */
package com.eulerian.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class EAProperties {

    private final String path;
    private final String uid;
    private final Map<String, String> properties;

    private EAProperties(Builder<?> builder) {
        this.path = builder.path;
        this.uid = builder.uid;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(builder.properties));
    }

    /** The page as JSON, as the SDK would post it: path under "url", uid, then every property. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", path);
            if (uid != null) {
                json.put("uid", uid);
            }
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
        } catch (JSONException e) {
            return "EAProperties{url=" + path + ", uid=" + uid + ", " + properties + "}";
        }
        return json.toString();
    }

    public static class Builder<T extends Builder<T>> {
        private final String path;
        private String uid;
        private final Map<String, String> properties = new LinkedHashMap<>();

        public Builder(String path) {
            this.path = path;
        }

        /** Sets a property; setting a key again replaces its value. */
        public T set(String key, String value) {
            if (key != null) {
                properties.put(key, value);
            }
            return self();
        }

        public T setUID(String uid) {
            this.uid = uid;
            return self();
        }

        public EAProperties build() {
            return new EAProperties(this);
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }
    }
}
