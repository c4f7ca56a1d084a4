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

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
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
