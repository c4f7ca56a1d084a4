/*
 * Starts the application process: onCreate sets up crash reporting, preferences, the default Realm
 * database, the Calrovia SDK, notifications, consent handling, network singletons, lifecycle
 * callbacks and the security provider, then deletes a database file. Consent flows through
 * updateConsentStatus, which writes one flag to PrefHelper and switches Firebase Analytics
 * collection on or off. It is driven either by a per-vendor query to the Didomi SDK or by a fixed
 * true or false coming from the Didomi event listener. The network engine and terminal service are
 * fetched once at startup, kept in fields and released in onTerminate.
 */
package fr.selmevo.android.application;

import android.content.Intent;

import androidx.multidex.MultiDexApplication;

import com.eulerian.android.sdk.EAnalytics;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.calrovia.Calrovia;

import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.util.listener.CustomDidomiListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.service.firebase.messaging.cloud.FCMService;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.ErrorEvent;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.service.CcmidTerminalService;

import timber.log.Timber;

public class SelmevoApplication extends MultiDexApplication {

    /**
     * Assigned in initNetworkServices and stays null if NetworkEngine.getInstance throws there;
     * onTerminate calls cancelAllRequest on it.
     */
    private NetworkEngine networkEngine = null;
    /**
     * Exposed through getTerminalService; null until initNetworkServices succeeds, and set back to
     * null in onTerminate.
     */
    private CcmidTerminalService terminalService = null;

    /**
     * Called last in onCreate, so it runs on every process start, after PrefHelper.init has made
     * PrefHelper usable; the boolean returned by deleteDatabase, false when the file does not
     * exist, is not checked.
     */
    private void clearAccengageDatabase() {
        deleteDatabase("accengage.db");
        PrefHelper.clearUserData();
    }

    /**
     * Runs only from the onReady callback, once Didomi can answer consent queries: it first syncs
     * stored consent with a null argument, then maps events so that agree gives true, disagree and
     * errors give false, and saved choices give null.
     */
    private void registerDidomiListeners() throws Exception {
        this.updateConsentStatus(null);
        Didomi.getInstance().addEventListener(new CustomDidomiListener() {
            @Override
            public void error(ErrorEvent event) {
                super.error(event);
                // An SDK error is treated the same as a refusal, turning both consents off.
                forwardConsent(SelmevoApplication.this, false);
            }

            @Override
            public void noticeClickAgree(NoticeClickAgreeEvent event) {
                super.noticeClickAgree(event);
                forwardConsent(SelmevoApplication.this, true);
            }

            @Override
            public void noticeClickDisagree(NoticeClickDisagreeEvent event) {
                super.noticeClickDisagree(event);
                forwardConsent(SelmevoApplication.this, false);
            }

            @Override
            public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
                super.preferencesClickAgreeToAll(event);
                forwardConsent(SelmevoApplication.this, true);
            }

            @Override
            public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
                super.preferencesClickDisagreeToAll(event);
                forwardConsent(SelmevoApplication.this, false);
            }

            @Override
            public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
                super.preferencesClickSaveChoices(event);
                // Saved choices can grant some vendors and refuse others, so null makes
                // updateConsentStatus query each vendor separately instead of forcing one value.
                forwardConsent(SelmevoApplication.this, null);
            }

            @Override
            public void preferencesClickVendorSaveChoices(PreferencesClickVendorSaveChoicesEvent event) {
                super.preferencesClickVendorSaveChoices(event);
                forwardConsent(SelmevoApplication.this, null);
            }
        });
    }

    /**
     * Sets up Eulerian tracking and the user id before Didomi; if initialize or the onReady
     * registration throws, consent falls back to false for both outputs.
     */
    private void initDidomi() {
        // Tracking
        EAnalytics.init(this,"mm.eulerian.net", false);
        // Reads the Calrovia id, so Calrovia.INSTANCE.init must already have run; onCreate calls
        // it before initDidomi.
        EulerianHelper.setAppUserId(Calrovia.INSTANCE.getCalroviaId(this));
        try {
            Didomi.getInstance().initialize(this, "YOUR_DIDOMI_API_KEY", null, null, null, false);
            // Listener registration waits for readiness because consent queries throw
            // DidomiNotReadyException before then.
            Didomi.getInstance().onReady(() -> registerDidomiListeners());
        } catch (Exception e) {
            Timber.e(e);
            // Refuses both consents when initialization fails.
            this.updateConsentStatus(false);
        }
    }

    /**
     * With null, each output is set from Didomi's per-vendor consent, and defaults to false if the
     * SDK is not ready; with true or false, that value goes to both. Example: false stores false
     * in PrefHelper and disables Firebase Analytics collection.
     */
    private void updateConsentStatus(Boolean consent) {
        if(consent == null) {
            // Each vendor has its own try block, so a not-ready failure on the first query still
            // lets the Firebase query run.
            try {
                // Accengage
                if (Didomi.getInstance().getUserConsentStatusForVendorAndRequiredPurposes("413")) {
                    PrefHelper.setUserConsent(true);
                } else {
                    PrefHelper.setUserConsent(false);
                }
            } catch (DidomiNotReadyException e) {
                // Not-ready is handled as no consent.
                Timber.e(e);
                PrefHelper.setUserConsent(false);
            }
            // Firebase
            try {
                // Same rule for Firebase Analytics: collection stays on only when Didomi reports
                // consent for this vendor and its required purposes.
                if (Didomi.getInstance().getUserConsentStatusForVendorAndRequiredPurposes("c:firebasea-7btMdbar")) {
                    FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
                } else {
                    FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false);
                }
            } catch (DidomiNotReadyException e) {
                Timber.e(e);
                FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false);
            }
        } else {
            // Accengage
            PrefHelper.setUserConsent(consent);
            // Firebase
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(consent);
        }
    }

    /**
     * Realm.init must come before building the configuration. The configuration is installed as
     * the default, so later default Realm instances use schema version 3 and may write on the UI
     * thread.
     */
    private void initRealm() {
        // Initialize Realm
        Realm.init(this);
        // Realm configuration
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .schemaVersion(3)
                .migration(new DatabaseMigration())
                .build();
        // Set up default realm instance
        Realm.setDefaultConfiguration(realmConfiguration);
    }

    /**
     * Both singletons share one try block, so if NetworkEngine fails, terminalService is not
     * fetched either; the failure is only logged.
     */
    private void initNetworkServices() {
        try {
            networkEngine = NetworkEngine.getInstance(getApplicationContext());
            terminalService = CcmidTerminalService.getInstance(getApplicationContext());
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash collection is enabled regardless of the consent that is read later.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // Plant crash reporting tree
        Timber.plant(new CrashlyticsUtil.NonFatalErrorTree());
        // Preferences
        PrefHelper.init(this, this);
        // Realm
        initRealm();
        // Calrovia
        Calrovia.INSTANCE.init(this);
        Calrovia.INSTANCE.setDebugMode(false);
        // Notifications
        FCMService.setupNotifications(this);
        // Didomi
        initDidomi();
        // NetworkServices
        initNetworkServices();
        // Listeners
        registerActivityLifecycleCallbacks(new LifecycleHandler());
        // Google Play Security Provider Patch
        installSecurityProvider();
        // Runs after every other setup step.
        clearAccengageDatabase();
    }

    @Override
    public void onTerminate() {
        // The Android platform calls onTerminate only in emulated process environments, so this
        // cleanup does not run on a production device.
        networkEngine.cancelAllRequest();
        terminalService = null;
        super.onTerminate();
    }

    /**
     * Static bridge used by the anonymous Didomi listener; it passes consent unchanged, including
     * null, to the private updateConsentStatus.
     */
    static void forwardConsent(SelmevoApplication selmevoApplication, Boolean consent) {
        selmevoApplication.updateConsentStatus(consent);
    }

    /**
     * Updates the security provider through Google Play services
     */
    private void installSecurityProvider() {
        // Asynchronous request to Google Play services; both callbacks are empty, so startup
        // continues whether the provider installs or fails.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                // No action needed
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                // No action needed
            }
        });
    }

    /**
     * Returns null when initNetworkServices failed or after onTerminate.
     */
    public CcmidTerminalService getTerminalService() {
        return terminalService;
    }

}
