/*
 * Drives the push-authentication flow end to end under Robolectric. The device is enrolled and
 * logged in, and the cloudCard stub creates an authentication transaction. A push carrying the
 * transaction's id is then fed to the app, and the intent saved in the resulting notification
 * launches AuthenticationActivity. One test enters the PIN and expects the success screen and a
 * FINISHED transaction; the other marks the transaction CANCELED between the push and the tap and
 * expects the expired screen. pushed must run after enrolled, because the push carries the keyring
 * id read from the preferences.
 */
package fr.selmevo.android.ui.activity.impl.scad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadAuthErrorExpiredFragment;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadAuthSuccessFragment;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadAuthenticationFragment;
import fr.selmevo.android.v3.util.service.firebase.messaging.cloud.FCMChannels;
import fr.selmevo.stub.CloudCardState;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** G-4: an operation pushed to the device, opened from its notification and validated. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest extends ScadTest {

    /** The push the CloudCard server sends for the operation, as FCMService shows it; the intent its tap opens. */
    private Intent pushed(CloudCardState.Transaction operation) {
        // The CID comes from the preferences, so enrolled() must already have stored the keyring
        // id; the AUTHENTICATION TxnType is why the notification is looked up on the
        // authentication channel below.
        receivePush(Map.of("RequestID", operation.id, "CID", PrefHelper.getScadKeyringId(), "TxnType", "AUTHENTICATION"));
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Unwraps the content PendingIntent of the notification posted on the authentication
        // channel into the intent it would start, so the activity is built exactly as a tap on the
        // notification would open it.
        return shadowOf(shadowOf(notifications).getNotification(FCMChannels.FCM_CHANNEL_AUTHENTICATION.getId()).contentIntent)
                .getSavedIntent();
    }

    /**
     * Enrolment and login come first: the push needs the stored keyring id, and the keypad expects
     * CODE, the PIN that enrolled() registered.
     */
    @Test
    public void pushedOperationIsValidatedWithThePin() {
        enrolled();
        login();
        CloudCardState.Transaction operation = cloudCard.createAuthenticationTransaction(CUSTOMER,
                "{\"context_displayed_message\":\"Paiement de 42 €\"}");
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, pushed(operation)).setup().get();
        waitFor(activity, ScadAuthenticationFragment.class);

        tap(activity, R.id.view_keyboard, CODE);
        waitFor(activity, ScadAuthSuccessFragment.class);
        assertEquals("FINISHED", operation.status);
    }

    /** A push for an operation cancelled meanwhile (on the bank's site) leads to the expired screen. */
    @Test
    public void operationCancelledBeforeThePushIsOpened() {
        enrolled();
        login();
        CloudCardState.Transaction operation = cloudCard.createAuthenticationTransaction(CUSTOMER,
                "{\"context_displayed_message\":\"Paiement de 42 €\"}");
        Intent tap = pushed(operation);
        // The status changes only after the tap intent is captured, so the push itself was for a
        // live operation and only the activity's later lookup meets the cancellation.
        operation.status = "CANCELED";

        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, tap).setup().get();
        waitFor(activity, ScadAuthErrorExpiredFragment.class);
    }
}
