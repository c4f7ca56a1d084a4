/*
 * Stand-in for the Eulerian Analytics Android SDK (com.eulerian.android.sdk:eanalytics): the
 * registry does not serve it. Eulerian is an analytics service: this stand-in sends nothing over
 * the network. init keeps the collection host and gives the device its EUIDL (a random id kept in
 * SharedPreferences, as the SDK does); track records each tracked EAProperties in a bounded
 * in-memory queue of what would have been sent, and writes it to the log (tag "EAnalytics").
 */
package com.eulerian.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

public final class EAnalytics {

    private static final String TAG = "EAnalytics";
    private static final String PREFS = "com.eulerian.android.sdk";
    private static final String KEY_EUIDL = "euidl";
    private static final int MAX_PENDING = 200;

    private static final EAnalytics INSTANCE = new EAnalytics();
    private static volatile String host;
    private static volatile String euidl;
    private static volatile boolean logEnabled;

    private final Deque<EAProperties> pending = new ArrayDeque<>();

    private EAnalytics() {
    }

    /** Keeps the collection host and loads (or creates) the device's EUIDL. */
    public static synchronized void init(Context context, String host, boolean logEnabled) {
        if (context == null || host == null || host.isEmpty()) {
            throw new IllegalArgumentException("EAnalytics.init needs a context and a host");
        }
        SharedPreferences preferences = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_EUIDL, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_EUIDL, id).apply();
        }
        EAnalytics.host = host;
        EAnalytics.euidl = id;
        EAnalytics.logEnabled = logEnabled;
    }

    public static EAnalytics getInstance() {
        return INSTANCE;
    }

    /** The device's Eulerian id, or null before init. */
    public static String getEuidl() {
        return euidl;
    }

    /** Records the properties (dropped, with a warning, before init). */
    public void track(EAProperties properties) {
        if (properties == null) {
            return;
        }
        if (host == null) {
            Log.w(TAG, "track() before init(): dropped " + properties);
            return;
        }
        synchronized (pending) {
            if (pending.size() == MAX_PENDING) {
                pending.removeFirst();
            }
            pending.addLast(properties);
        }
        String line = "track on " + host + " (not sent): " + properties;
        if (logEnabled) {
            Log.i(TAG, line);
        } else {
            Log.d(TAG, line);
        }
    }
}
