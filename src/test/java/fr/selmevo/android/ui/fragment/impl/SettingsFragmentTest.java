/*
 * Covers the settings list reached from the home drawer and two settings screens. The helpers open
 * the list, read each row's title, click a row by its title and return the intent that click
 * started. The tests check which activity each row opens, and that the fingerprint row depends on
 * the USE_FINGERPRINT permission and on a detected sensor. They also check that the notifications
 * switch decides whether incoming pushes post notifications. Finally, the fingerprint switch must
 * write the activation preferences and update the state label.
 */
package fr.selmevo.android.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.linearlistview.LinearListView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.HomeDrawer;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.ui.activity.impl.settings.FingerprintSettingsActivity;
import fr.selmevo.android.ui.activity.impl.settings.NotificationsSettingsActivity;
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataActivity;
import fr.selmevo.android.v3.feature.logged.customer.demat.CustomerDematActivity;
import fr.selmevo.android.v3.feature.logged.customer.password.CustomerPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** I-1 settings list, I-2 notifications and I-3 fingerprint settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends AppTest {

    private static LinearListView openSettings(HomeActivity home) {
        HomeDrawer.open(home, R.string.home_drawer_settings);
        waitUntil("the settings show",
                () -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof SettingsFragment);
        // Read only after the wait, so the list found belongs to the settings fragment now
        // showing.
        return home.findViewById(R.id.settings_list_view);
    }

    private static List<String> titles(LinearListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's title comes from its title_text_view, in row order, so list indexes and
            // title indexes match.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text_view)).getText().toString());
        }
        return titles;
    }

    private static Intent click(HomeActivity home, LinearListView list, String title) {
        // indexOf gives -1 for a missing title and getChildAt(-1) gives null, so a row that is
        // absent fails with a NullPointerException.
        list.getChildAt(titles(list).indexOf(title)).performClick();
        waitUntil("the row is taken", () -> true);
        // Null when the row started nothing, as with the fingerprint row on a device without a
        // sensor.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** I-1: each row of the drawer's settings opens its screen. */
    @Test
    public void eachSettingsRowOpensItsScreen() {
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        shadowOf(home).getNextStartedActivity();
        LinearListView list = openSettings(home);

        // Five rows and no fingerprint row: this test grants no fingerprint permission.
        assertEquals(List.of("Mon profil", "Notifications", "Code d'accès", "Documents en ligne", "Gestion des cookies"),
                titles(list));
        assertEquals(CustomerDataActivity.class.getName(), target(click(home, list, "Mon profil")));
        assertEquals(NotificationsSettingsActivity.class.getName(), target(click(home, list, "Notifications")));
        assertEquals(CustomerPasswordActivity.class.getName(), target(click(home, list, "Code d'accès")));
        assertEquals(CustomerDematActivity.class.getName(), target(click(home, list, "Documents en ligne")));
    }

    /**
     * Rows by state: the fingerprint row shows only with the permission; without a sensor it
     * explains, with one it opens the fingerprint settings.
     */
    @Test
    public void fingerprintRowFollowsThePermissionAndTheSensor() {
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        shadowOf(home).getNextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        LinearListView list = openSettings(home);
        // With the permission, the fingerprint row comes third, at index 2, right after
        // Notifications.
        assertEquals(2, titles(list).indexOf("Empreinte digitale"));

        // Without a sensor the click starts no activity and shows a dialog instead.
        assertNull(click(home, list, "Empreinte digitale"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is dismissed so the next click runs with nothing on top.
        ShadowDialog.getLatestDialog().dismiss();

        // The system feature and the detected hardware are set, with no finger enrolled, and that
        // is enough for the row to open the fingerprint settings.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        assertEquals(FingerprintSettingsActivity.class.getName(), target(click(home, list, "Empreinte digitale")));
    }

    /** I-2: the notification switch writes the use-notifications preference; off, no push shows. */
    @Test
    public void notificationSwitchDecidesWhetherPushesShow() {
        // Built alone, without login or the home screen; only the preference and the count of
        // posted notifications are checked.
        NotificationsSettingsActivity screen = Robolectric.buildActivity(NotificationsSettingsActivity.class).setup().get();
        ShadowNotificationManager notifications = shadowOf(screen.getSystemService(NotificationManager.class));
        SwitchCompat main = screen.findViewById(R.id.switch_main);
        // Notifications start switched on, so the first click turns them off.
        assertTrue(main.isChecked());
        main.performClick();
        assertFalse(PrefHelper.isUseNotifications());
        // With the preference off, neither push is posted, so the count stays 0.
        receiveACalroviaAndAnOperationPush();
        assertEquals(0, notifications.size());

        main.performClick();
        receiveACalroviaAndAnOperationPush();
        // Switched back on, the same two pushes post two notifications.
        assertEquals(2, notifications.size());
    }

    private static void receiveACalroviaAndAnOperationPush() {
        // Two pushes of different kinds, a campaign payload and an operation request, so the
        // switch is shown to gate both.
        receivePush(Map.of("_calrovia", "{\"id\":\"cmp-3\",\"android\":{\"title\":\"Offre\",\"message\":\"Nouvelle offre\"}}"));
        receivePush(Map.of("RequestID", "op-3", "CID", "keyring-1", "TxnType", "AUTHENTICATION"));
    }

    /**
     * I-3: with an enrolled finger, the switch turns fingerprint login on (the next login with the
     * access code keeps the password for it) and off; without one it cannot be turned on.
     */
    @Test
    public void fingerprintSwitchActivatesTheLoginByFingerprint() {
        Application app = RuntimeEnvironment.getApplication();
        FingerprintSettingsActivity unenrolled = Robolectric.buildActivity(FingerprintSettingsActivity.class,
                FingerprintSettingsActivity.createIntent(app, true)).setup().get();
        // Before any sensor is set up, the switch is disabled and the activation preference stays
        // false.
        assertFalse(((SwitchCompat) unenrolled.findViewById(R.id.switch_main)).isEnabled());
        assertFalse(PrefHelper.isFingerprintActivated());

        // Called before the second screen is built, so that screen starts with the sensor in
        // place.
        ShadowFingerprintManager sensor = allowedFingerprintSensor();
        FingerprintSettingsActivity screen = Robolectric.buildActivity(FingerprintSettingsActivity.class,
                FingerprintSettingsActivity.createIntent(app, false)).setup().get();
        SwitchCompat main = screen.findViewById(R.id.switch_main);
        TextView state = screen.findViewById(R.id.label_sub);
        assertFalse(main.isChecked());

        // Switching on sets both the activated and the asked flags, and the label reads pending
        // until the next access-code login keeps the password.
        main.performClick();
        assertTrue(PrefHelper.isFingerprintActivated());
        assertTrue(PrefHelper.isFingerprintActivationAsked());
        assertEquals(app.getString(R.string.settings_fingerprint_state_pending), state.getText().toString());

        // Switching off clears activation and sets the label to inactive.
        main.performClick();
        assertFalse(PrefHelper.isFingerprintActivated());
        assertEquals(app.getString(R.string.settings_fingerprint_state_inactive), state.getText().toString());
    }
}
