package fr.selmevo.android.application;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * The host's part of the program start, used by Robolectric in place of SelmevoApplication (it
 * picks up a "Test" + application class of the same package): Android creates the manifest's
 * content providers (Firebase, androidx.startup, file and account providers) before
 * Application.onCreate, Robolectric does not.
 */
public class TestSelmevoApplication extends SelmevoApplication {

    /** The CCMID SDK's process-wide singletons, each bound to the context it was first given. */
    private static final String[] SDK_SINGLETONS = {"service.CcmidTerminalService", "network.NetworkEngine",
            "storage.TidTkHolder", "storage.AccountSettingsDAO", "storage.CcmidTerminalPrefs",
            "storage.OfflineAuthenticationHolder"};

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            // Android starts the app in a new process; Robolectric keeps the statics of earlier
            // tests, so the SDK's singletons start afresh here.
            for (String singleton : SDK_SINGLETONS) {
                java.lang.reflect.Field instance = Class.forName("morpho.ccmid.android.sdk." + singleton).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                Class<? extends ContentProvider> type =
                        (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(type).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
