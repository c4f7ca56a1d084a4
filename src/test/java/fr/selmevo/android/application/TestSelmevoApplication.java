/*
 * Prepares each Robolectric application start so that the app's own onCreate finds what a device
 * process would give it. onCreate first clears the SDK singletons and creates the manifest's
 * content providers. It then installs the key store and crypto providers, the device id and the
 * signing certificate, and only after that runs the real onCreate; the messaging service is bound
 * last. Any failure during preparation aborts the start with an IllegalStateException.
 */
package fr.selmevo.android.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.provider.Settings;

import com.google.firebase.messaging.FcmBroadcastProcessor;

import fr.selmevo.stub.device.FakeAndroidKeyStore;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.spongycastle.operator.OperatorCreationException;

/**
 * The host's part of the program start, used by Robolectric in place of SelmevoApplication (it
 * picks up a "Test" + application class of the same package): Android creates the manifest's
 * content providers (Firebase, androidx.startup, file and account providers) before
 * Application.onCreate, Robolectric does not. It also gives the app the device parts a phone has
 * built in: the "AndroidKeyStore" and "BC" providers, an ANDROID_ID and the installed app's
 * signing certificate, and binds the app's messaging service when Firebase asks for it.
 */
public class TestSelmevoApplication extends SelmevoApplication {

    /** The CCMID SDK's process-wide singletons, each bound to the context it was first given. */
    private static final String[] SDK_SINGLETONS = {"service.CcmidTerminalService", "network.NetworkEngine",
            "storage.TidTkHolder", "storage.AccountSettingsDAO", "storage.CcmidTerminalPrefs",
            "storage.OfflineAuthenticationHolder"};
    /**
     * This is fixed, so every start reports the same ANDROID_ID.
     */
    private static final String DEVICE_ID = "5e1e7b0c2d4a6f81";

    /** The installed app's signing certificate: one for the process, made at the first start. */
    private static Signature signingCertificate;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            // Android starts the app in a new process; Robolectric keeps the statics of earlier
            // tests, so the SDK's singletons start afresh here.
            for (String singleton : SDK_SINGLETONS) {
                // Each class is loaded by name and its static "instance" field is set to null. A
                // class or field that cannot be found fails the start through the wrapped
                // reflective exception.
                java.lang.reflect.Field instance = Class.forName("morpho.ccmid.android.sdk." + singleton).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // Providers are created in the order the package manager lists them, each with its own
            // ProviderInfo, so its authority and settings come from the manifest.
            for (ProviderInfo provider : providers) {
                Class<? extends ContentProvider> type =
                        (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(type).create(provider);
            }
            FakeAndroidKeyStore.install();
            // Removing first replaces any "BC" provider left by an earlier start with a fresh
            // instance. Security.addProvider ignores a provider whose name is already installed.
            Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
            Security.addProvider(new BouncyCastleProvider());
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
            // The certificate is written into the package info Robolectric hands out, so reads of
            // the app's signatures see it.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                    new Signature[]{signingCertificate()};
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException | GeneralSecurityException
                | OperatorCreationException e) {
            throw new IllegalStateException(e);
        }
        // The real start runs only after all of the above, so its code already finds the
        // providers, the key store and the device identity.
        super.onCreate();
        bindMessagingService();
    }

    /**
     * Android creates a service when it is bound, Robolectric hands out no binder: Firebase's
     * receiver of Play services' pushes binds the app's messaging service to hand each push on to
     * it, so that binding reaches an instance of the service.
     */
    @SuppressWarnings("unchecked")
    private void bindMessagingService() {
        FcmBroadcastProcessor.reset();
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(getPackageName());
        // The service class is taken from the manifest entry that answers the MESSAGING_EVENT
        // action in this package.
        String name = getPackageManager().resolveService(messagingEvent, 0).serviceInfo.name;
        try {
            Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), messagingEvent)
                    .create().get();
            // From here on, binding with this intent yields this instance's binder under the
            // service's component name.
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(messagingEvent,
                    new ComponentName(this, name), service.onBind(messagingEvent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Signature signingCertificate()
            throws GeneralSecurityException, OperatorCreationException {
        // The key pair and certificate are generated once per process. Later starts reuse the same
        // certificate, so the app sees one signature across all tests.
        if (signingCertificate == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            // The last argument is 25 × 365 days in milliseconds, 788,400,000,000. The L on the
            // last factor makes that multiplication long, since the product exceeds the int range.
            signingCertificate = new Signature(FakeAndroidKeyStore.selfSigned(generator.generateKeyPair(), "Selmevo",
                    25 * 365 * 86_400_000L).getEncoded());
        }
        return signingCertificate;
    }
}
