package fr.selmevo.android.v3.util.service.firebase.messaging.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.scad.AuthenticationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

/**
 * J-4: the app's push service keeps the push token, and turns a CloudCard operation push into a
 * notification that opens the operation's authentication.
 */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest extends AppTest {

    private Application app;
    private FCMService service;
    private ShadowNotificationManager notifications;

    @Before
    public void startTheApp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(FCMService.class);
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    private void receive(Map<String, String> data) {
        service.onMessageReceived(new RemoteMessage.Builder("selmevo@fcm.googleapis.com").setData(data).build());
    }

    @Test
    public void anOperationPushOpensItsAuthentication() {
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(FCMService.class.getName(), app.getPackageManager().resolveService(messagingEvent, 0).serviceInfo.name);

        service.onNewToken("fcm-token-7");
        assertEquals("fcm-token-7", PrefHelper.getFcmToken());

        receive(Map.of("RequestID", "op-42", "CID", "keyring-1", "TxnType", "AUTHENTICATION",
                "Title", "Paiement à valider", "Text", "Validez le paiement de 120,00 €"));

        Notification notification = notifications.getNotification(FCMChannels.FCM_CHANNEL_AUTHENTICATION.getId());
        assertEquals(FCMChannels.FCM_CHANNEL_AUTHENTICATION.getKey(), notification.getChannelId());
        assertEquals("Paiement à valider", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AuthenticationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("keyring-1", tap.getStringExtra("evar_1"));
        assertEquals("op-42", tap.getStringExtra("evar_2"));
        assertEquals("AUTHENTICATION", tap.getStringExtra("evar_3"));
    }

    @Test
    public void noAuthenticationNotificationForOtherRequestsOrWhenNotificationsAreOff() {
        receive(Map.of("RequestID", "op-43", "CID", "keyring-1", "TxnType", "SIGNATURE"));
        assertEquals(0, notifications.size());

        notifications.setNotificationsEnabled(false);
        receive(Map.of("RequestID", "op-44", "CID", "keyring-1", "TxnType", "AUTHENTICATION"));
        assertEquals(0, notifications.size());
    }
}
