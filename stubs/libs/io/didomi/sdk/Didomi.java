/*
 * Stand-in for the Didomi consent SDK 1.x (io.didomi.sdk:android): the registry does not serve it.
 * No remote configuration or vendor list is fetched: initialize makes the SDK ready at once. The
 * user's choice (agree to all / disagree to all) is kept in SharedPreferences ("didomi_consent")
 * and answers the per-vendor consent queries for every vendor. setupUI shows a plain consent
 * notice while no choice is stored, showPreferences a plain preferences dialog (ConsentDialog);
 * their clicks reach the registered listeners as Didomi events.
 */
package io.didomi.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.HidePreferencesEvent;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.events.ShowPreferencesEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Didomi {

    private static final String TAG = "Didomi";
    static final String PREFS = "didomi_consent";
    static final String KEY_STATUS = "consent_status";
    static final String AGREED = "agreed";
    static final String DISAGREED = "disagreed";

    private static Didomi instance;

    private final List<DidomiEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private WeakReference<FragmentActivity> pendingUi;
    private SharedPreferences preferences;
    private volatile boolean ready;

    private interface Delivery {
        void to(DidomiEventListener listener);
    }

    private Didomi() {
    }

    public static synchronized Didomi getInstance() {
        if (instance == null) {
            instance = new Didomi();
        }
        return instance;
    }

    /**
     * Makes the SDK ready: opens the stored consent, sends the ready event and runs the work
     * queued by onReady. Listeners of an earlier initialization are dropped.
     */
    public void initialize(Application application, String apiKey, String localConfigurationPath,
                           String remoteConfigurationURL, String providerId,
                           boolean disableDidomiRemoteConfig) throws Exception {
        // The real SDK uses the local configuration path, the remote configuration URL, the
        // provider id and the remote-config flag to load its notice and vendor setup. This stub
        // reads only the application and the API key and ignores the other four arguments.
        if (application == null) {
            throw new Exception("Didomi needs an Application to initialize");
        }
        if (apiKey == null || apiKey.isEmpty()) {
            throw new Exception("Didomi needs an API key to initialize");
        }
        List<DidomiCallable> queued;
        synchronized (this) {
            listeners.clear();
            preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            ready = true;
            queued = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
        }
        deliver(listener -> listener.ready(new ReadyEvent()));
        for (DidomiCallable callable : queued) {
            run(callable);
        }
        FragmentActivity activity = pendingUi != null ? pendingUi.get() : null;
        pendingUi = null;
        if (activity != null) {
            setupUI(activity);
        }
    }

    /** Runs the work now if the SDK is ready, else once it is. */
    public void onReady(DidomiCallable callable) throws Exception {
        synchronized (this) {
            if (!ready) {
                readyCallbacks.add(callable);
                return;
            }
        }
        run(callable);
    }

    public void addEventListener(DidomiEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Shows the consent notice on the activity while the user has made no choice yet. */
    public void setupUI(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (!ready) {
            pendingUi = new WeakReference<>(activity);
            return;
        }
        if (preferences.getString(KEY_STATUS, null) == null
                && show(activity, ConsentDialog.newInstance(false), ConsentDialog.TAG_NOTICE)) {
            deliver(listener -> listener.showNotice(new ShowNoticeEvent()));
        }
    }

    /** Shows the preferences dialog, where the user agrees or disagrees to all. */
    public void showPreferences(FragmentActivity activity) throws DidomiNotReadyException {
        checkReady();
        if (activity != null && show(activity, ConsentDialog.newInstance(true), ConsentDialog.TAG_PREFERENCES)) {
            deliver(listener -> listener.showPreferences(new ShowPreferencesEvent()));
        }
    }

    /** True when the user agreed to all; every vendor shares that one choice here. */
    public boolean getUserConsentStatusForVendorAndRequiredPurposes(String vendorId) throws DidomiNotReadyException {
        checkReady();
        return AGREED.equals(preferences.getString(KEY_STATUS, null));
    }

    /** A click in ConsentDialog: stores the choice, then sends the click, change and hide events. */
    void onChoice(boolean fromPreferences, boolean agree) {
        String status = agree ? AGREED : DISAGREED;
        boolean changed = !status.equals(preferences.getString(KEY_STATUS, null));
        // Only this single agreed or disagreed status is written. The real SDK records the user's
        // choices per purpose and per vendor.
        preferences.edit().putString(KEY_STATUS, status).apply();
        if (fromPreferences) {
            deliver(agree ? listener -> listener.preferencesClickAgreeToAll(new PreferencesClickAgreeToAllEvent())
                    : listener -> listener.preferencesClickDisagreeToAll(new PreferencesClickDisagreeToAllEvent()));
        } else {
            deliver(agree ? listener -> listener.noticeClickAgree(new NoticeClickAgreeEvent())
                    : listener -> listener.noticeClickDisagree(new NoticeClickDisagreeEvent()));
        }
        if (changed) {
            deliver(listener -> listener.consentChanged(new ConsentChangedEvent()));
        }
    }

    /** ConsentDialog went away, after a choice or cancelled. */
    void onHidden(boolean fromPreferences) {
        if (fromPreferences) {
            deliver(listener -> listener.hidePreferences(new HidePreferencesEvent()));
        } else {
            deliver(listener -> listener.hideNotice(new HideNoticeEvent()));
        }
    }

    private boolean show(FragmentActivity activity, ConsentDialog dialog, String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (activity.isFinishing() || manager.isStateSaved() || manager.findFragmentByTag(tag) != null) {
            return false;
        }
        dialog.show(manager, tag);
        return true;
    }

    private void checkReady() throws DidomiNotReadyException {
        if (!ready) {
            throw new DidomiNotReadyException();
        }
    }

    private void deliver(Delivery delivery) {
        for (DidomiEventListener listener : listeners) {
            try {
                delivery.to(listener);
            } catch (RuntimeException e) {
                Log.e(TAG, "Event listener failed", e);
            }
        }
    }

    private static void run(DidomiCallable callable) {
        try {
            callable.call();
        } catch (Exception e) {
            Log.e(TAG, "onReady callback failed", e);
        }
    }
}
