/*
 * Checks the app's push service. The service must be registered for the messaging action, must
 * store a new push token, and must turn an AUTHENTICATION push into a notification whose tap opens
 * the authentication screen. Other request types, or disabled notifications, post nothing. A push
 * URL is only stored on receipt and fetched later by a legacy screen. A fresh service and a fresh
 * notification-manager shadow are set up before each test.
 */
package fr.selmevo.android.v3.util.service.firebase.messaging.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.scad.AuthenticationActivity;
import fr.selmevo.android.ui.activity.impl.settings.NotificationsSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;

/**
 * J-4: the app's push service keeps the push token and the push URL, and turns a CloudCard
 * operation push into a notification that opens the operation's authentication.
 */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest extends AppTest {

    private Application app;
    private FCMService service;
    private ShadowNotificationManager notifications;

    @Before
    public void startTheApp() {
        app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate, so the callbacks below run as
        // they would on a device.
        service = Robolectric.setupService(FCMService.class);
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @Test
    public void anOperationPushOpensItsAuthentication() {
        // Resolving the messaging action through the package manager proves the manifest routes
        // pushes to this service.
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(FCMService.class.getName(), app.getPackageManager().resolveService(messagingEvent, 0).serviceInfo.name);

        service.onNewToken("fcm-token-7");
        assertEquals("fcm-token-7", PrefHelper.getFcmToken());

        receivePush(Map.of("RequestID", "op-42", "CID", "keyring-1", "TxnType", "AUTHENTICATION",
                "Title", "Paiement à valider", "Text", "Validez le paiement de 120,00 €"));

        // The notification is posted under the channel's id, and its channel must be the
        // authentication channel's key.
        Notification notification = notifications.getNotification(FCMChannels.FCM_CHANNEL_AUTHENTICATION.getId());
        assertEquals(FCMChannels.FCM_CHANNEL_AUTHENTICATION.getKey(), notification.getChannelId());
        assertEquals("Paiement à valider", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The saved intent is the one the notification's PendingIntent would start on tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AuthenticationActivity.class.getName(), tap.getComponent().getClassName());
        // The push's CID, RequestID and TxnType reach the screen as evar_1, evar_2 and evar_3 in
        // that order.
        assertEquals("keyring-1", tap.getStringExtra("evar_1"));
        assertEquals("op-42", tap.getStringExtra("evar_2"));
        assertEquals("AUTHENTICATION", tap.getStringExtra("evar_3"));
    }

    @Test
    public void noAuthenticationNotificationForOtherRequestsOrWhenNotificationsAreOff() {
        // A SIGNATURE request posts nothing, so only AUTHENTICATION pushes become notifications.
        receivePush(Map.of("RequestID", "op-43", "CID", "keyring-1", "TxnType", "SIGNATURE"));
        assertEquals(0, notifications.size());

        // With notifications disabled, even an AUTHENTICATION push is dropped.
        notifications.setNotificationsEnabled(false);
        receivePush(Map.of("RequestID", "op-44", "CID", "keyring-1", "TxnType", "AUTHENTICATION"));
        assertEquals(0, notifications.size());
    }

    /** The push URL a push carries is fetched once, on the next resume of a legacy screen. */
    @Test
    public void thePushUrlIsFetchedOnTheNextLegacyScreen() {
        Login.loginAs("jeanne.martin@example.fr");
        // The URL points at the stub's own server; receiving the push stores it but fetches
        // nothing, as the next assertion shows.
        receivePush(Map.of("calrovia_push_url", stub.origin() + "/calrovia/push/cmp-9"));
        assertEquals(List.of(), stub.state().calrovia.pushUrlsFetched);

        Robolectric.buildActivity(NotificationsSettingsActivity.class).setup();
        // Resuming the legacy screen fetches the URL and then clears the stored value, so it is
        // fetched only once.
        waitUntil("the stored push URL is cleared", () -> PrefHelper.getCalroviaPushUrl() == null);
        assertEquals(List.of("cmp-9"), stub.state().calrovia.pushUrlsFetched);
    }
}
