/*
 * Robolectric tests of session expiry and token refresh after Login.loginAs has logged the stub
 * customer in. The two inactivity tests use different clocks. The legacy HomeActivity timer is
 * driven by an RxJava TestScheduler installed as the computation scheduler, while the v3 screen
 * timer is driven by idling the Robolectric main looper for a given duration. Both tests check the
 * same arithmetic: an interaction at 100 s restarts a two-minute window, so 200 s in total does
 * not expire it but 21 s more does. The refresh test calls the repository's suspend function
 * through runBlocking and compares the Realm token with the stub's sessions keyed by refresh
 * token.
 */
package fr.selmevo.android.v3.feature.logged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.data.model.realm.AuthToken;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.v3.data.local.dao.AuthTokenDao;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.android.v3.feature.logged.customer.password.CustomerPasswordActivity;
import fr.selmevo.stub.StubState;

import io.realm.Realm;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** J-9: inactivity timeouts of the legacy and v3 logged screens, and the access-token refresh. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTest {

    private static final String JEANNE = "jeanne.martin@example.fr";

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call only sees
     * activities started since the previous check.
     */
    private static boolean launchStarted(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && LaunchActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void aLegacyScreenReturnsToLaunchAfterTwoMinutesWithoutInteraction() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler request now returns the test clock, so the legacy timer
        // advances only through advanceTimeBy; the finally block resets the hooks so other tests
        // get the real schedulers.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            HomeActivity home = Login.loginAs(JEANNE);
            // At 100 s the interaction restarts the window; 100 s later only 100 s have passed
            // since it, which is under 120 s.
            clock.advanceTimeBy(100, TimeUnit.SECONDS);
            home.onUserInteraction();
            clock.advanceTimeBy(100, TimeUnit.SECONDS);
            // Idling the main looper runs whatever the timer posted there, before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("an interaction restarts the two minutes", launchStarted(home));

            // 100 + 21 = 121 s since the interaction, past the two minutes, so the launch screen
            // is started.
            clock.advanceTimeBy(21, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(launchStarted(home));
        } finally {
            RxJavaHooks.reset();
        }
    }

    @Test
    public void aV3LoggedScreenReturnsToLaunchAfterTwoMinutesWithoutInteraction() {
        HomeActivity home = Login.loginAs(JEANNE);
        // The v3 screen is built from the intent CustomerPasswordActivity.buildIntent makes from
        // the logged-in home screen.
        CustomerPasswordActivity screen = Robolectric.buildActivity(CustomerPasswordActivity.class,
                CustomerPasswordActivity.buildIntent(home)).setup().get();

        // idleFor moves the Robolectric clock and runs the main looper tasks due in that span,
        // which is what fires the v3 timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        screen.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertFalse("an interaction restarts the two minutes", launchStarted(screen));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(launchStarted(screen));
    }

    @Test
    public void anAccessTokenOlderThanFiveMinutesIsRefreshedAndTheNewOneKept() throws Exception {
        Login.loginAs(JEANNE);
        Realm realm = Realm.getDefaultInstance();
        AuthToken stored = AuthTokenDao.INSTANCE.getAuthToken(realm);
        String accessToken = stored.getAccessToken();
        String refreshToken = stored.getRefreshToken();

        // Right after login the token is young enough that the refresh returns the same access
        // token.
        assertEquals("a fresh token is kept as it is", accessToken, refresh(realm).getAccessToken());

        // Moving the system clock 6 minutes makes the token older than the five-minute limit.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        AuthToken refreshed = refresh(realm);

        StubState.Session old = stub.state().sessionsByRefreshToken.get(refreshToken);
        // The stub marks the session of the old refresh token as revoked when exchanging it.
        assertTrue("the stub exchanged the old session", old.revoked);
        StubState.Session renewed = stub.state().sessionsByRefreshToken.get(refreshed.getRefreshToken());
        assertNotEquals(accessToken, refreshed.getAccessToken());
        assertEquals(renewed.accessToken, refreshed.getAccessToken());
        // The new id token is written to Realm, while the customer id carries over from the old
        // session.
        assertEquals(renewed.idToken, AuthTokenDao.INSTANCE.getAuthToken(realm).getIdToken());
        assertEquals(old.customerId, AuthTokenDao.INSTANCE.getAuthToken(realm).getCustomerId());
        assertFalse(AuthTokenDao.INSTANCE.getAuthToken(realm).refreshRequired());
    }

    /**
     * runBlocking bridges the suspend function to Java; the lambda gets the coroutine's
     * continuation and passes it on as the suspend call's last argument.
     */
    private static AuthToken refresh(Realm realm) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> BaseLoggedRepository.INSTANCE.findAndRefreshAuthentication(realm, continuation));
    }
}
