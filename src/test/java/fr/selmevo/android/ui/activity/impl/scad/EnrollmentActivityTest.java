/*
 * Walks the enrolment screens of EnrollmentActivity against the stubs. Login makes the home screen
 * start the activity, and three clicks pass the launch screens. The SMS code arrives through a
 * simulated consent broadcast, then the e-mail code, two PIN entries and the friendly name lead to
 * the finalize screen. The helpers build on one another, toSmsCode then toMailCode, and keep the
 * ActivityController in a field so shareSms can pause and resume the same activity. The error
 * tests change stub state mid-flow, such as an OTP expiry, the cloudCard code lifetime or wrong
 * codes, and check which screen or message follows.
 */
package fr.selmevo.android.ui.activity.impl.scad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import android.view.View;
import android.widget.TextView;

import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.ScadCode1Fragment;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.ScadCode2Fragment;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.ScadErrorServerFragment;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.ScadLockedFragment;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.ScadOtpExpiredFragment;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.ScadFinalizeFragment;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.ScadFriendlyNameFragment;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.ScadOtpMailFragment;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.ScadOtpSmsFragment;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.launch.ScadLaunchFragment;
import fr.selmevo.stub.CloudCardState;
import fr.selmevo.stub.StubState;

import java.time.Duration;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** G-1: enrolment of this device from the home prompt, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentActivityTest extends ScadTest {

    /**
     * Set only by toSmsCode and used by shareSms, which must pause and resume the very activity
     * that helper built; a test that skips toSmsCode leaves it null.
     */
    private ActivityController<EnrollmentActivity> enrollment;

    /** Logged in, the enrolment started by the home prompt, past the tutorial to the SMS code. */
    private EnrollmentActivity toSmsCode() {
        login();
        // The intent the home screen started after login is reused, so the enrolment activity
        // receives the same extras the prompt gave it.
        Intent prompt = shadowOf(home).getNextStartedActivity();
        assertEquals(EnrollmentActivity.class.getName(), prompt.getComponent().getClassName());
        enrollment = Robolectric.buildActivity(EnrollmentActivity.class, prompt).setup();
        EnrollmentActivity activity = enrollment.get();
        waitFor(activity, ScadLaunchFragment.class);
        // The clicks step through the launch screens in order; changing their number, or which
        // button is pressed, stops the flow before ScadOtpSmsFragment.
        click(activity, R.id.action_main_1);
        click(activity, R.id.action_main_1);
        click(activity, R.id.action_main_2);
        waitFor(activity, ScadOtpSmsFragment.class);
        return activity;
    }

    /** The SMS the customer agrees to share, through the SMS User Consent API (its screen pauses this one). */
    private void shareSms(EnrollmentActivity activity, String text) {
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT");
        // sendBroadcast below requires receivers to hold SEND_PERMISSION, and granting it to the
        // application lets the app's own receiver get the broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        // A successful SMS_RETRIEVED broadcast carrying a consent intent; the activity is expected
        // to start that intent for a result, which the wait below catches.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent), SmsRetriever.SEND_PERMISSION);
        // A one-slot array, because the lambda may not assign to a local variable but can write
        // into an effectively final holder.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitUntil("the consent is asked", () -> (asked[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // The consent screen would pause this activity, so the result is delivered between pause
        // and resume, in the order the platform uses for onActivityResult.
        enrollment.pause();
        // The result must answer the very intent the activity started, so the captured request is
        // passed back with the SMS text under EXTRA_SMS_MESSAGE.
        shadowOf(activity).receiveResult(asked[0].intent, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text));
        enrollment.resume();
    }

    /** Past the SMS code (shared by consent) to the e-mail code. */
    private EnrollmentActivity toMailCode() {
        EnrollmentActivity activity = toSmsCode();
        StubState.Message sms = lastMessage("SMS");
        // Checks that the stub sent the SMS to the customer's number before its text is shared.
        assertEquals("0612345678", sms.to());
        shareSms(activity, sms.text());
        waitFor(activity, ScadOtpMailFragment.class);
        return activity;
    }

    /** A six-digit code that is not the one sent. */
    private static String wrong(String code) {
        // Adds one to the first digit modulo 10 and keeps the rest, so the result always differs
        // from the code and keeps its length: 482913 becomes 582913, and 912345 becomes 012345.
        return (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
    }

    private String errorShown(EnrollmentActivity activity) {
        TextView error = Screens.view(activity, R.id.tv_error);
        // Returns null while the error label is hidden, so waitUntil can poll for the error to
        // appear and the assertions can compare the text shown.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    /**
     * The full happy path, which ends by checking the stub server, the preferences and the stub
     * customer record against each other.
     */
    @Test
    public void customerEnrolsThisDeviceFromTheHomePrompt() {
        EnrollmentActivity activity = toMailCode();
        StubState.Message mail = lastMessage("EMAIL");
        assertEquals("jeanne.martin@example.fr", mail.to());
        // The e-mail code goes on the OTP keypad; the two PIN screens then each take CODE.
        tap(activity, mail.code());
        waitFor(activity, ScadCode1Fragment.class);
        tap(activity, CODE);
        waitFor(activity, ScadCode2Fragment.class);
        tap(activity, CODE);
        waitFor(activity, ScadFriendlyNameFragment.class);
        // No name is typed, so the friendly name stored on the server is whatever the screen
        // already held.
        click(activity, R.id.btn_main_action);
        waitFor(activity, ScadFinalizeFragment.class);

        // After enrolment the keyring id, the activation URL and the app instance id must match
        // between the preferences and the server, and the app instance id is taken from the
        // keyring's first factor.
        CloudCardState.Keyring keyring = cloudCard.activeKeyring(CUSTOMER);
        assertNotNull(keyring);
        assertEquals(keyring.id, PrefHelper.getScadKeyringId());
        assertEquals(activationUrl(), PrefHelper.getScadUrl());
        String appId = keyring.factors.get(0).appInstanceId;
        assertEquals(appId, PrefHelper.getScadAppId());
        assertEquals("Téléphone de Jeanne", cloudCard.appInstances.get(appId).metadata.get("friendlyName"));
        StubState.Customer jeanne = stub.state().customer(CUSTOMER);
        assertTrue(jeanne.enrollmentActivated);
        assertEquals(appId, jeanne.enrollmentInstanceId);
    }

    /** A wrong SMS code counts down the attempts; a code used after its expiry leads to the expired screen. */
    @Test
    public void wrongThenExpiredSmsCode() {
        EnrollmentActivity activity = toSmsCode();
        String code = lastMessage("SMS").code();

        tap(activity, wrong(code));
        waitUntil("the error shows", () -> errorShown(activity) != null);
        // One wrong code makes the screen report 2 attempts left, in the plural form of the
        // message.
        assertEquals(activity.getString(R.string.scad_enroll_otp_sms_tv_error_plural, "2"), errorShown(activity));

        // The latest OTP is marked expired in the stub, so even the right code is refused and the
        // expired screen shows.
        stub.state().advancedAuth.latest(CUSTOMER).otpExpiration = Instant.now().minusSeconds(1);
        tap(activity, code);
        waitFor(activity, ScadOtpExpiredFragment.class);
    }

    /** Three wrong e-mail codes lock the enrolment: the locked screen, and a new enrolment is refused. */
    @Test
    public void threeWrongMailCodesLockTheEnrolment() {
        EnrollmentActivity activity = toMailCode();
        // The same wrong code is tapped three times: the first shows an error, the second the
        // message with 1 attempt left, and the third locks the enrolment.
        String code = wrong(lastMessage("EMAIL").code());
        tap(activity, code);
        waitUntil("the error shows", () -> errorShown(activity) != null);
        tap(activity, code);
        waitUntil("the last attempt is told", () -> activity.getString(R.string.scad_enroll_otp_mail_tv_error, "1").equals(errorShown(activity)));
        tap(activity, code);
        waitFor(activity, ScadLockedFragment.class);

        // A fresh enrolment must meet the lock kept on the server: the secondary action of its
        // launch screen leads straight to the locked screen.
        EnrollmentActivity again = Robolectric.buildActivity(EnrollmentActivity.class, EnrollmentActivity.createIntent(home, false))
                .setup().get();
        waitFor(again, ScadLaunchFragment.class);
        click(again, R.id.action_sub);
        waitFor(again, ScadLockedFragment.class);
    }

    /** A confirmation that differs from the first PIN goes back to the first entry, with the error. */
    @Test
    public void pinConfirmationMismatch() {
        EnrollmentActivity activity = toMailCode();
        tap(activity, lastMessage("EMAIL").code());
        waitFor(activity, ScadCode1Fragment.class);
        tap(activity, CODE);
        waitFor(activity, ScadCode2Fragment.class);
        // 1357 differs from CODE in every digit, so the confirmation cannot match the first entry.
        tap(activity, "1357");
        waitFor(activity, ScadCode1Fragment.class);
        assertEquals(View.VISIBLE, Screens.view(activity, R.id.tv_error).getVisibility());
        // No keyring holds any factor, which shows the mismatch created nothing on the server.
        assertEquals(0, cloudCard.keyrings.values().stream().filter(k -> !k.factors.isEmpty()).count());
    }

    /** An activation code the CloudCard server no longer accepts ends on the server-error screen. */
    @Test
    public void refusedActivationCodeEndsOnTheServerError() {
        EnrollmentActivity activity = toMailCode();
        // A zero lifetime leaves the activation code already out of date when the app presents it,
        // so the server refuses it and no keyring becomes active.
        cloudCard.codeLifetime = Duration.ZERO;
        tap(activity, lastMessage("EMAIL").code());
        waitFor(activity, ScadErrorServerFragment.class);
        assertNull(cloudCard.activeKeyring(CUSTOMER));
    }
}
