/*
 * Robolectric test that starts the app against the stub and waits on the stub's recorded state.
 * The launch tag's user id is then used as the key under which the stub must record the new token
 * sent through the messaging service. Both waits poll, because tagging requests complete on other
 * threads.
 */
package com.calrovia.tagging;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.v3.util.service.firebase.messaging.cloud.FCMService;
import fr.selmevo.stub.CalroviaState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J-2: the program's start and each new push token are tagged on the tagging server. */
@RunWith(RobolectricTestRunner.class)
public class TaggingTest extends AppTest {

    /**
     * The event is forced before the application is used, so the launch counts as a foreground
     * start whatever state an earlier test left behind.
     */
    @Test
    public void launchAndNewTokenAreTagged() {
        // Robolectric keeps one process lifecycle for all the tests: a new process is not in the
        // background, whatever an earlier test left.
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_START);
        RuntimeEnvironment.getApplication();
        CalroviaState calrovia = stub.state().calrovia;

        // Polls rather than asserts, because the tag is posted over the network after the
        // application starts.
        waitUntil("the launch is tagged", () -> calrovia.tags.size() == 1);
        CalroviaState.Tag launch = calrovia.tags.get(0);
        // The launch tag's user id is the device key the stub files tokens under, so the token
        // check below depends on it.
        String device = launch.userId();
        assertEquals("android", launch.platform());

        // Calls the messaging service directly, as the system would when it issues a token.
        Robolectric.setupService(FCMService.class).onNewToken("fcm-token-1");

        waitUntil("the new token is tagged", () -> "fcm-token-1".equals(calrovia.tokensByDevice.get(device)));
        // Two tags in all: the token is sent as a second tag rather than replacing the launch tag.
        assertEquals(2, calrovia.tags.size());
    }
}
