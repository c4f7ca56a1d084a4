/*
 * Base class for Robolectric tests that run the app against the stub servers. Its setup points the
 * endpoint origin at the stub before the lazily created application exists, and its teardown
 * drains the main looper. The helpers build on waitUntil, which repeatedly idles the main looper
 * and checks a condition until a deadline: receivePush sends a push broadcast and waits for its
 * final receiver, and allowedFingerprintSensor prepares the fingerprint shadows.
 */
package fr.selmevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import fr.selmevo.android.network.Endpoints;
import fr.selmevo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app against the stub servers: one stub for the process, with
 * fresh seed data for each test, and the app's one server setting pointed at it before the
 * program starts (the application is created once the setting is made, before the test runs).
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {

    /**
     * Set anew before each test, so subclasses can use it in their own setup and tests.
     */
    protected StubServer stub;

    @Before
    public void pointTheAppAtTheStub() throws Exception {
        stub = StubServer.shared();
        Endpoints.setOrigin(stub.origin());
        // Must come after setOrigin: with lazy application loading this call creates the
        // application, so swapping the two lines would start the app with the origin it had
        // before.
        RuntimeEnvironment.getApplication();
    }

    /**
     * Runs what the screens posted before Robolectric drops it: among it, ButterKnife's reset of
     * its click debounce, without which no later test's click on a bound view would be taken.
     */
    @After
    public void runWhatWasPosted() {
        // Subclasses' own teardown methods run before this one, so their posted work is drained
        // here too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fingerprint sensor with one finger enrolled, which the app is allowed to use. */
    protected static ShadowFingerprintManager allowedFingerprintSensor() {
        // Creates the application if it does not exist yet, so calling this before the base setup
        // would start the app without the stub origin.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Permission, hardware feature, detected hardware and an enrolled finger are set together,
        // since leaving any one out can make the app treat fingerprint as unavailable.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /**
     * A push as Play services delivers it: an ordered broadcast carrying the push's data (the
     * sender's permission is not checked on this host); returns once the app has handled it.
     */
    protected static void receivePush(Map<String, String> data) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is limited to the app's package, so only the app's own receivers get it; each
        // call gets a new message id from nanoTime.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "740215349286").putExtra("google.message_id", "0:" + System.nanoTime());
        // Each data entry becomes a string extra of the intent, the form in which push data fields
        // arrive.
        data.forEach(push::putExtra);
        AtomicBoolean handled = new AtomicBoolean();
        // The final receiver of an ordered broadcast runs after every other receiver, so its flag
        // shows that the app's handling is over.
        app.sendOrderedBroadcast(push, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handled.set(true);
            }
        }, null, Activity.RESULT_OK, null, null);
        // Delivery happens on the main looper, so the idling inside waitUntil is what actually
        // delivers the broadcast.
        waitUntil("the push is handled", handled::get);
    }

    /**
     * Runs the main looper until the condition holds (network answers come back on other
     * threads); fails after 30 seconds.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline uses nanoTime, so a change of the wall clock cannot shorten or stretch the
        // 30 seconds.
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (true) {
            // Idling before each check lets posted work, such as network answers handed to the
            // main thread, run before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still succeeds.
            if (System.nanoTime() > end) {
                throw new AssertionError("Timed out waiting until " + what);
            }
            try {
                // Pausing 20 ms between passes gives background threads time to post their
                // results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for code further up the stack.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
