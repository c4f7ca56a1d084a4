/*
 * Drives the launch activity under Robolectric against the test stub to check what every v3 screen
 * does when it starts. It calls the version-check endpoint and then offers or forces an update,
 * depending on the stub's latest and minimum versions. When no update is due, it warns once on a
 * rooted device instead. Each test sets stub state or build tags before starting, then starts the
 * activity a second time to show that the choice was stored in preferences. The helpers share the
 * stub's request log and Robolectric's latest dialog, so a test resets ShadowDialog before its
 * second start.
 */
package fr.selmevo.android.v3.feature.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.v2.UpdateActivity;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.android.v3.feature.launch.ui.informative.LaunchInformativeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * J-5, the version check every v3 screen runs when it starts, and J-6, the rooted-device warning
 * it shows when no update is due.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractV3ActivityTest extends AppTest {

    /**
     * Waits for the informative fragment, which is on screen by the time the start-up checks have
     * been triggered.
     */
    private static LaunchActivity startAtInformative() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitUntil("the informative screen shows", () -> Screens.showing(activity, LaunchInformativeFragment.class));
        return activity;
    }

    /**
     * Counts only version-check requests that the stub logged as answered with 200, so the count
     * rises by one for each activity start. The second-start waits rely on it reaching 2.
     */
    private long versionChecks() {
        return stub.state().requests.stream().filter(r -> r.contains("technical/check/version") && r.endsWith("200")).count();
    }

    /**
     * The stub logs a request before the app has read its answer: lets the answer reach the
     * screen (half a second of main-looper turns) before checking that nothing showed.
     */
    private static void settle() {
        // This is a deadline in nanoseconds: 500_000_000 ns is half a second.
        long end = System.nanoTime() + 500_000_000L;
        // The condition stays false until the deadline passes, so waitUntil keeps turning the main
        // looper for the whole half second instead of returning at once.
        waitUntil("the answer is handled", () -> System.nanoTime() > end);
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is still the latest one, so only a dialog that is still showing
        // counts. Null means nothing is on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A newer version is published: the update is offered once per version, and leads to the store. */
    @Test
    public void newerVersionIsOfferedOnce() {
        // Publishes 12000 as the latest version, which the test expects to be newer than the
        // installed one. No minimum is set, so the offer stays optional.
        stub.state().latestAppVersion = 12000;
        LaunchActivity activity = startAtInformative();
        waitUntil("the update is offered", () -> showingDialog() != null);
        Dialog offer = showingDialog();
        assertEquals(activity.getString(R.string.update_optional_label_main),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // button1 is the positive button. Tapping it both records the offered version and opens
        // the store.
        offer.findViewById(android.R.id.button1).performClick();
        // A one-element array lets the lambda hand back the intent it polled. Each
        // getNextStartedActivity call consumes the intent it returns.
        Intent[] started = new Intent[1];
        waitUntil("the store is opened", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent store = started[0];
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        // The offered version is stored as a string preference, and that is what keeps the second
        // start from offering it again.
        assertEquals("12000", PrefHelper.getRemoteLastVersion());

        // Without this reset, the first start's dialog would still be the latest one and could
        // mask what the second start shows.
        ShadowDialog.reset();
        startAtInformative();
        // Waiting for the second answered check, then settling, makes sure the answer has been
        // handled before asserting that no dialog appeared.
        waitUntil("the second start checked the version", () -> versionChecks() == 2);
        settle();
        assertNull("the same version is not offered again", showingDialog());
    }

    /** The app's version is below the lowest one allowed: the forced update screen, whose button opens the store. */
    @Test
    public void versionBelowTheMinimumForcesTheUpdate() {
        stub.state().minimumAppVersion = 12000;
        stub.state().latestAppVersion = 12000;
        // This uses the builder directly rather than startAtInformative, because a forced update
        // leaves for another activity instead of reaching the informative screen.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        Intent[] started = new Intent[1];
        waitUntil("the update screen is started", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(UpdateActivity.class.getName(), started[0].getComponent().getClassName());
        assertNull("no optional offer over a forced update", showingDialog());

        // The update screen is built from the captured intent, so any extras the launch screen put
        // on it reach it.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, started[0]).setup().get();
        update.findViewById(R.id.action_main).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=fr.selmevo.android"), store.getData());
    }

    /** J-6: on a rooted device the warning must be acknowledged once; it is then remembered. */
    @Test
    public void rootedDeviceWarningIsAcceptedOnceAndRemembered() {
        // Adding test-keys to the build tags is the rooted signal here. The release-keys-only test
        // below shows that no warning appears without it.
        ShadowBuild.setTags("release-keys,test-keys");
        startAtInformative();
        waitUntil("the root warning shows", () -> showingDialog() != null
                && showingDialog().findViewById(R.id.switch_main) != null);
        Dialog warning = showingDialog();
        // The confirm button starts disabled, and only checking the switch enables it.
        assertFalse("confirming needs the switch", warning.findViewById(R.id.action_main).isEnabled());
        ((SwitchCompat) warning.findViewById(R.id.switch_main)).setChecked(true);
        assertTrue(warning.findViewById(R.id.action_main).isEnabled());
        warning.findViewById(R.id.action_main).performClick();
        assertFalse(warning.isShowing());
        // The acknowledgement is kept in preferences, which the second start reads before deciding
        // whether to warn.
        assertTrue(PrefHelper.isSraAccepted());

        ShadowDialog.reset();
        startAtInformative();
        waitUntil("the second start checked the version", () -> versionChecks() == 2);
        settle();
        assertNull("the warning is not shown again", showingDialog());
    }

    /** Without test keys (nor su) the device is not rooted: no warning. */
    @Test
    public void deviceWithReleaseKeysShowsNoWarning() {
        ShadowBuild.setTags("release-keys");
        startAtInformative();
        waitUntil("the version is checked", () -> versionChecks() == 1);
        settle();
        assertNull(showingDialog());
    }
}
