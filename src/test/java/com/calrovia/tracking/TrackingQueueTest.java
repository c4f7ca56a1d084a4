/*
 * Robolectric tests that follow one push from arrival to postback. openPush delivers a push with a
 * postback straight to the messaging service and taps its notification; queued polls the app's
 * Room event table on its own thread; and process drives the shared process lifecycle so that each
 * ON_START causes a flush of the queue. The request listener counts finished postback requests, so
 * a test can wait for an attempt that failed and left nothing on the stub. The setup moves the
 * process to the background before each test, so every test controls when the next foreground
 * starts.
 */
package com.calrovia.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.RequestQueue;
import com.calrovia.core.NLActivity;
import com.calrovia.core.data.db.NLDatabase;
import com.calrovia.core.data.network.NLSendRequestQueue;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.android.v3.util.service.firebase.messaging.cloud.FCMService;
import fr.selmevo.stub.CalroviaState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * J-3: opening a Calrovia push stores a tracking event, which is posted back to the push's
 * postback URL when the app next comes to the foreground; a failed postback stays queued.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingQueueTest extends AppTest {

    private Application app;
    private CalroviaState calrovia;
    private RequestQueue queue;
    /**
     * One background thread, because Room rejects queries on the main thread; it is shut down
     * after each test.
     */
    private final ExecutorService database = Executors.newSingleThreadExecutor();
    /**
     * Counts finished postback requests only, so other traffic on the same queue does not move it.
     */
    private final AtomicInteger postbacksAnswered = new AtomicInteger();
    /**
     * REQUEST_FINISHED fires once a request is done, whether it was answered or failed, so the
     * failed-postback test can wait for the attempt itself.
     */
    private final RequestQueue.RequestEventListener answers = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/calrovia/track")) {
            postbacksAnswered.incrementAndGet();
        }
    };

    @Before
    public void startTheApp() {
        app = RuntimeEnvironment.getApplication();
        calrovia = stub.state().calrovia;
        // The send queue is a shared singleton that outlives the test, so the listener added to it
        // must be removed afterwards, or later tests would still count here.
        queue = NLSendRequestQueue.INSTANCE.getQueue(app);
        queue.addRequestEventListener(answers);
        // The app is not on screen when the push arrives.
        process(Lifecycle.Event.ON_STOP);
    }

    @After
    public void stopListening() {
        queue.removeRequestEventListener(answers);
        database.shutdown();
    }

    /**
     * Moves the app's process to the background or the foreground, as Android does when its
     * screens leave or come back: Robolectric keeps one ProcessLifecycleOwner for all the tests,
     * bound to the first test's application, so it does not follow this test's screens.
     */
    private static void process(Lifecycle.Event event) {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(event);
    }

    /** A push with a postback arrives and the customer taps it, which starts the app's launch screen. */
    private void openPush(String id) throws Exception {
        // The stub records this data, and the app adds its own tracking fields next to push_id and
        // campaign in the body it posts.
        JSONObject postback = new JSONObject()
                .put("url", stub.origin() + "/calrovia/track")
                .put("data", new JSONObject().put("push_id", id).put("campaign", "printemps"));
        // The postback is embedded as a JSON string rather than a nested object, which is the form
        // this payload carries it in.
        JSONObject push = new JSONObject()
                .put("id", id)
                .put("android", new JSONObject().put("title", "Votre relevé").put("message", "est disponible"))
                .put("postback", postback.toString());
        // Unlike receivePush, this calls the service directly and returns once the push is
        // handled, with no broadcast in between.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage.Builder("selmevo@fcm.googleapis.com")
                .setData(Collections.singletonMap("_calrovia", push.toString())).build());
        // The notification id is the push id's hash code, so a null here means the push was not
        // shown.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id.hashCode());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NLActivity trampoline = Robolectric.buildActivity(NLActivity.class, tap).create().get();
        // With the process in the background, the tap starts the launch screen; if nothing was
        // started, the chained call throws and fails the test.
        assertEquals(LaunchActivity.class.getName(), shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
    }

    private boolean queued(int count) {
        try {
            // Room refuses the main thread, which is the test's.
            return database.submit(() -> NLDatabase.Companion.getDatabase(app).EventDao().getAll(200)).get().size() == count;
        } catch (ExecutionException | InterruptedException e) {
            // Turns a failed or interrupted query into a test failure that keeps its cause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void anOpenedPushIsPostedBackWhenTheAppComesToTheForeground() throws Exception {
        openPush("cmp-9");
        // Storing the event is asynchronous, so the test polls until the row appears.
        waitUntil("the open is queued", () -> queued(1));

        // The process was set to the background in the setup, so this is a real move to the
        // foreground, which causes the flush.
        process(Lifecycle.Event.ON_START);

        // Both conditions must hold: the stub received the postback, and the row was removed from
        // the table once it was sent.
        waitUntil("the open is posted back and leaves the queue", () -> calrovia.postbacks.size() == 1 && queued(0));
        JsonObject sent = calrovia.postbacks.get(0);
        assertEquals("cmp-9", sent.get("push_id").getAsString());
        assertEquals("printemps", sent.get("campaign").getAsString());
        // The tracking_source and reaction_type values are added by the app, not taken from the
        // push, and are checked exactly as sent.
        assertEquals(2, sent.get("tracking_source").getAsInt());
        assertEquals(1, sent.getAsJsonObject("tracking_metadata").get("reaction_type").getAsInt());
    }

    @Test
    public void aFailedPostbackStaysQueuedForTheNextForeground() throws Exception {
        // Makes the stub fail every postback until the flag is cleared.
        calrovia.trackingDown = true;
        openPush("cmp-10");
        waitUntil("the open is queued", () -> queued(1));
        process(Lifecycle.Event.ON_START);
        // Waits for the one failed attempt to finish, so the zero check below is not just early.
        waitUntil("the postback fails", () -> postbacksAnswered.get() == 1);
        assertEquals(0, calrovia.postbacks.size());

        calrovia.trackingDown = false;
        // The process is already started, so a second ON_START alone would change nothing; the
        // stop first makes the next start a new foreground.
        process(Lifecycle.Event.ON_STOP);
        process(Lifecycle.Event.ON_START);

        waitUntil("the open is posted back and leaves the queue", () -> calrovia.postbacks.size() == 1 && queued(0));
        assertEquals("cmp-10", calrovia.postbacks.get(0).get("push_id").getAsString());
    }
}
