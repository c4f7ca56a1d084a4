/*
 * Drives the secure-key settings screen end to end under Robolectric, on a device faked to have a
 * fingerprint sensor, an enrolled finger and a secure lock screen. The setup method prepares that
 * device before each test. The settings helper logs in, opens the menu and reaches the settings
 * screen. The test then flips the fingerprint switch, enters the PIN on the authentication screen
 * and fires a successful scan. It ends by checking that the stub's active keyring holds a valid
 * finger factor for the app instance.
 */
package fr.selmevo.android.ui.activity.impl.scad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadAuthenticationFragment;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadMenuFragment;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadSettingsFragment;
import fr.selmevo.stub.CloudCardState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** G-5: the secure-key settings, where the fingerprint is added to the keyring once the PIN approved it. */
@RunWith(RobolectricTestRunner.class)
public class ScadSettingsTest extends ScadTest {

    /**
     * Robolectric shadow of the fingerprint manager, kept so the test can fire a successful scan
     * once the app is listening.
     */
    private ShadowFingerprintManager sensor;

    /** A device with a fingerprint sensor, one finger enrolled and a secure lock screen. */
    @Before
    public void fingerprintSensor() {
        // The system feature, detected hardware, one enrolled finger and the secure keyguard
        // together make the device answer Android's capability queries as a fingerprint-ready
        // phone.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // The fingerprint login, offered once at a login on such a device, was already answered.
        PrefHelper.setFingerprintActivationAsked(true);
    }

    /**
     * The steps must run in this order: enrolment and login come before the menu activity is
     * built. The click on the keyring item waits until that item is visible.
     */
    private MenuActivity settings() {
        enrolled();
        login();
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, MenuActivity.createIntent(home)).setup().get();
        waitFor(activity, ScadMenuFragment.class);
        waitUntil("the keyring is found", () -> Screens.view(activity, R.id.action_item_2).getVisibility() == View.VISIBLE);
        click(activity, R.id.action_item_2);
        waitFor(activity, ScadSettingsFragment.class);
        return activity;
    }

    @Test
    public void fingerprintIsAddedOnceThePinApprovedTheUpdate() {
        MenuActivity activity = settings();
        // Takes the first app instance the stub knows; the finger factor is looked up below under
        // this same id.
        String appId = cloudCard.appInstances.keySet().iterator().next();

        click(activity, R.id.switch_touchid);
        waitFor(activity, ScadAuthenticationFragment.class);
        tap(activity, R.id.view_keyboard, CODE);
        // The shadow's authenticationSucceeds throws IllegalStateException while no authentication
        // is pending. Retrying until it returns true fires exactly one scan, and only once the app
        // has started listening after the PIN.
        waitUntil("the sensor listens", () -> {
            try {
                sensor.authenticationSucceeds();
                return true;
            } catch (IllegalStateException notListening) {
                return false;
            }
        });
        waitFor(activity, ScadSettingsFragment.class);

        // The factor is looked up by kind and app instance in the keyring that is active for the
        // customer after the update.
        CloudCardState.KeyringFactor finger = cloudCard.activeKeyring(CUSTOMER).factor(CloudCardState.Factor.FINGER_DEVICE, appId);
        assertNotNull(finger);
        assertEquals("VALID", finger.status);
    }
}
