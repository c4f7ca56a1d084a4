/*
 * Robolectric tests that feed push data through the app's real receive path, via the base class's
 * receivePush, and inspect the result in the shadow notification manager. A notification is looked
 * up by the hash code of the push's id field, which is also what makes two pushes with the same id
 * share one notification slot. A tap is checked by replaying the saved content intent into the
 * trampoline activity and reading the activity it starts.
 */
package com.calrovia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.calrovia.core.NLActivity;

import fr.selmevo.android.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/**
 * J-1: a Calrovia push, as Play services delivers it, reaches the app's push service (the
 * manifest's receiver of Firebase messages), which hands it to Calrovia; it is shown, and its tap
 * runs the push's action.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDisplayTest extends AppTest {

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The base class has already created the application with the stub origin, so this only
        // fetches it.
        app = RuntimeEnvironment.getApplication();
        // Shadow of the real notification manager, which records every notification the app posts
        // so the tests can count and read them.
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    /**
     * Wraps the JSON payload under the single data key the app's push handling looks for, so the
     * tests only write the payload.
     */
    private void receive(String calroviaPayload) {
        receivePush(Collections.singletonMap("_calrovia", calroviaPayload));
    }

    @Test
    public void pushIsShownAndItsTapOpensTheActionUrl() {
        receive("{\"id\":\"cmp-7\",\"android\":{\"title\":\"Your statement\",\"message\":\"is ready\",\"type\":\"2\","
                + "\"subtitle\":\"March\",\"big-text\":\"Your March statement is ready to read.\"},"
                + "\"action\":{\"type\":\"Browser\",\"data\":{\"url\":\"https://www.selmevo.example/offers\"}}}");

        // Exactly one notification: the push produced no second one, for example a summary.
        assertEquals(1, notifications.size());
        // The lookup key is the id string's hash code, so a different id or a different hashing
        // would return null here.
        Notification notification = notifications.getNotification("cmp-7".hashCode());
        assertEquals("Your statement", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Your March statement is ready to read.",
                notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The small icon is checked by resource id, so a different icon resource fails even if it
        // looks the same.
        assertEquals(R.drawable.ic_nl_notification_small, notification.getSmallIcon().getResId());

        // The saved intent is what the pending intent would fire, which lets the test follow the
        // tap without a system UI.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NLActivity.class.getName(), tap.getComponent().getClassName());
        // The tap opens this trampoline activity first; creating it from the tap intent is what
        // runs the push's action.
        NLActivity trampoline = Robolectric.buildActivity(NLActivity.class, tap).create().get();
        // The Browser action turns into an ACTION_VIEW intent on the action's url, which the
        // following asserts check.
        Intent opened = shadowOf(trampoline).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://www.selmevo.example/offers"), opened.getData());
    }

    @Test
    public void messagesOfOtherSendersAreNotShown() {
        // Data without the payload key that receive uses stands for another sender's push, which
        // the app must ignore.
        receivePush(Collections.singletonMap("operationId", "op-1"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void pushesWithTheSameIdReplaceEachOther() {
        // Both pushes share an id, so the second posts with the same notification id and replaces
        // the first instead of adding one.
        receive("{\"id\":\"cmp-8\",\"android\":{\"title\":\"First\",\"message\":\"one\"}}");
        receive("{\"id\":\"cmp-8\",\"android\":{\"title\":\"Second\",\"message\":\"two\"}}");
        assertEquals(1, notifications.size());
        assertEquals("Second", notifications.getNotification("cmp-8".hashCode())
                .extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
