/*
 * Checks that the user's consent choice turns two analytics channels on and off, judged only by
 * their effects. Those effects are Firebase Analytics' debug log lines, the JSON pages the
 * Eulerian SDK logs under its tag, and Firebase's measurement-event listener. Each test logs in or
 * starts screens through the app, then reads Robolectric's captured log or the listener's list.
 * Where delivery does not happen within the test's own call, it waits.
 */
package fr.selmevo.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.calrovia.Calrovia;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.linearlistview.LinearListView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.HomeDrawer;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.SOSCardConnectedActivity;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** I-4 consent preferences, K-1 Eulerian pages and K-4 the consent that gates them and Firebase. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest extends AppTest {

    /** Firebase Analytics tells in its log (tag FA, debug level) what the app asks of it. */
    private static boolean firebaseLog(String message) {
        // Whole messages are matched exactly; a message that only contains the text does not
        // count.
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.equals(message));
    }

    /** The pages the Eulerian SDK was given, as JSON. */
    private static List<JSONObject> eulerianPages() {
        // Each message's text from its first '{' on is parsed, and JSON that fails to parse fails
        // the test with an AssertionError. Every page logged since the last ShadowLog.clear
        // counts.
        return ShadowLog.getLogsForTag("EAnalytics").stream()
                .map(log -> log.msg.substring(log.msg.indexOf('{')))
                .map(json -> {
                    try {
                        return new JSONObject(json);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }).collect(Collectors.toList());
    }

    /**
     * Opens the consent preferences from the settings list and presses one button of that dialog.
     * It returns only once the dialog has gone, so the caller can read the saved consent right
     * away.
     */
    private static void choose(HomeActivity home, int button) {
        LinearListView rows = home.findViewById(R.id.settings_list_view);
        // The consent row is taken to be the list's last child, so a row added after it would
        // change what this clicks.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        waitUntil("the consent preferences show",
                () -> home.getSupportFragmentManager().findFragmentByTag("io.didomi.dialog.PREFERENCES") != null);
        DialogFragment preferences = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("io.didomi.dialog.PREFERENCES");
        ((AlertDialog) preferences.getDialog()).getButton(button).performClick();
        // Waiting for the fragment to leave keeps a following choose from finding the old dialog
        // still there and pressing its button.
        waitUntil("the choice is taken",
                () -> home.getSupportFragmentManager().findFragmentByTag("io.didomi.dialog.PREFERENCES") == null);
    }

    /**
     * I-4 and K-4: the settings' consent row opens the consent preferences; accepting turns on the
     * Eulerian consent and Firebase collection, refusing turns both off.
     */
    @Test
    public void consentPreferencesSwitchEulerianAndFirebase() {
        // Firebase's debug lines are captured only once the FA tag is loggable at debug level;
        // otherwise the waits on them below could never succeed.
        ShadowLog.setLoggable("FA", Log.DEBUG);
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        // Takes the first activity the home started after login off its queue before the drawer is
        // used.
        shadowOf(home).getNextStartedActivity();
        HomeDrawer.open(home, R.string.home_drawer_settings);
        // A fresh login starts without consent, so the first choice below is a real change of
        // state.
        assertFalse(PrefHelper.getUserConsent());

        choose(home, DialogInterface.BUTTON_POSITIVE);
        assertTrue(PrefHelper.getUserConsent());
        // The Firebase side is checked through its log line, waited for rather than asserted at
        // once.
        waitUntil("Firebase collects", () -> firebaseLog("Setting app measurement enabled (FE): true"));

        choose(home, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(PrefHelper.getUserConsent());
        waitUntil("Firebase stops", () -> firebaseLog("Setting app measurement enabled (FE): false"));
    }

    /**
     * K-1: with consent, a screen's page reaches Eulerian with the customer, the app user and the
     * push token; K-4: without it, nothing is given to Eulerian.
     */
    @Test
    public void eulerianPagesGoOutOnlyWithConsent() throws Exception {
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        PrefHelper.setFcmToken("fcm-token-1");
        // Clearing the log after login leaves only the pages logged by the screens started below.
        ShadowLog.clear();
        Robolectric.buildActivity(SOSCardConnectedActivity.class).setup();
        // Without consent, starting the SOS screen gives the SDK no page at all.
        assertTrue(eulerianPages().isEmpty());

        PrefHelper.setUserConsent(true);
        Robolectric.buildActivity(SOSCardConnectedActivity.class).setup();
        // Other screens may log pages too, so only pages with url "sos" are kept, and exactly one
        // must be there.
        List<JSONObject> pages = eulerianPages().stream()
                .filter(sent -> "sos".equals(sent.optString("url"))).collect(Collectors.toList());
        assertEquals(1, pages.size());
        JSONObject page = pages.get(0);
        assertEquals("sos", page.getString("url"));
        // "100001" is the logged-in customer's id at the stub.
        assertEquals("100001", page.getString("uid"));
        assertEquals("sos", page.getString("rtgidcat"));
        assertEquals("1", page.getString("rtglogged"));
        assertEquals(Calrovia.INSTANCE.getCalroviaId(home), page.getString("rtgappuserid"));
        assertEquals("fcm-token-1", page.getString("rtgpushtoken"));
        assertEquals("2", page.getString("rtgpushoptinsystem"));
    }

    /**
     * K-2 and K-4: an app link read by the launch screen reaches Firebase Analytics as a
     * dynamic_link event once the user consents; refused, Firebase drops it. Consent is given and
     * refused through the bridge the Didomi listener calls.
     */
    @Test
    public void linkEventsReachFirebaseOnlyWithConsent() {
        SelmevoApplication app = (SelmevoApplication) RuntimeEnvironment.getApplication();
        // Granted at install on a device; Firebase checks them again after a second.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Runs the main looper's posted work for two seconds, past the one-second recheck the
        // comment above names.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The list is copy-on-write so that the listener can add events from another thread while
        // the test reads the list.
        List<String> events = new CopyOnWriteArrayList<>();
        // Only dynamic_link events are kept, each as its "name" then its "uri" parameter,
        // separated by a space.
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener((origin, name, params, time) -> {
            if (name.equals("dynamic_link")) {
                events.add(params.getString("name") + " " + params.getString("uri"));
            }
        });
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("selmevo-app://open/selmevo-app/securicle-list"));

        // Consent is refused before the first launch, whose link must never reach Firebase, and
        // granted before the second, whose link must.
        SelmevoApplication.forwardConsent(app, false);
        Robolectric.buildActivity(LaunchActivity.class, link).setup();
        SelmevoApplication.forwardConsent(app, true);
        Robolectric.buildActivity(LaunchActivity.class, link).setup();
        waitUntil("Firebase receives the link", () -> !events.isEmpty());
        // Firebase takes its calls in order: the link refused before was dropped, not kept.
        assertEquals(List.of("selmevo-app/securicle-list selmevo-app://open/selmevo-app/securicle-list"), events);
    }
}
