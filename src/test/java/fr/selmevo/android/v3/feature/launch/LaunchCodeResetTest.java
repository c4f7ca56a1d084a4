package fr.selmevo.android.v3.feature.launch;

import static fr.selmevo.android.Screens.type;
import static fr.selmevo.android.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.data.model.realm.AuthToken;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.v3.feature.launch.ui.authentication_locked.LaunchAuthenticationLockedDialog;
import fr.selmevo.android.v3.feature.launch.ui.code_reset_1.LaunchCodeReset1Fragment;
import fr.selmevo.android.v3.feature.launch.ui.code_reset_2.LaunchCodeReset2Fragment;
import fr.selmevo.android.v3.feature.launch.ui.code_reset_3.LaunchCodeReset3Fragment;
import fr.selmevo.android.v3.feature.launch.ui.code_reset_3_help.LaunchCodeReset3HelpDialog;
import fr.selmevo.android.v3.feature.launch.ui.code_reset_4.LaunchCodeReset4Fragment;
import fr.selmevo.android.v3.feature.launch.ui.authentication.LaunchAuthenticationFragment;
import fr.selmevo.stub.StubState;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** the access-code reset in four steps, then logged in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchCodeResetTest extends AppTest {

    private static final String NEW_PASSWORD = "Nouveau#Code9";

    /** Step 1 from the authentication screen's help link, with the identifier already filled. */
    private static LaunchActivity toStep1(String identifier) {
        LaunchActivity activity = Login.startAtIdentification();
        Login.identify(activity, identifier);
        waitUntil("the authentication screen shows", () -> Screens.showing(activity, LaunchAuthenticationFragment.class));
        view(activity, R.id.action_help).performClick();
        waitUntil("reset step 1 shows", () -> Screens.showing(activity, LaunchCodeReset1Fragment.class));
        return activity;
    }

    /** Types the birth data on step 1 and validates them. */
    private static void birthData(LaunchActivity activity, String birthDate, String department) {
        type(activity, R.id.input_editor_birth_date, birthDate);
        type(activity, R.id.input_editor_birth_department_code, department);
        view(activity, R.id.action_validate).performClick();
    }

    /** Jeanne's reset from the authentication screen, up to step 3 with a code sent by e-mail. */
    private static LaunchActivity toStep3ByEmail() {
        LaunchActivity activity = toStep1("jeanne.martin@example.fr");
        birthData(activity, "14031985", "75");
        waitUntil("reset step 2 shows", () -> Screens.showing(activity, LaunchCodeReset2Fragment.class));
        view(activity, R.id.action_email).performClick();
        waitUntil("reset step 3 shows", () -> Screens.showing(activity, LaunchCodeReset3Fragment.class));
        return activity;
    }

    /** Taps a code on step 3's shuffled keyboard, finding each digit by its key's label. */
    private static void tapCode(LaunchActivity activity, String code) {
        View keyboard = view(activity, R.id.view_keyboard);
        int[] keys = {R.id.keyboard_key_0, R.id.keyboard_key_1, R.id.keyboard_key_2, R.id.keyboard_key_3,
                R.id.keyboard_key_4, R.id.keyboard_key_5, R.id.keyboard_key_6, R.id.keyboard_key_7,
                R.id.keyboard_key_8, R.id.keyboard_key_9};
        for (char digit : code.toCharArray()) {
            for (int key : keys) {
                TextView button = keyboard.findViewById(key);
                if (button.getText().toString().equals(String.valueOf(digit))) {
                    button.performClick();
                    // The keys ignore a second tap until the main looper has turned once.
                    waitUntil("the key is taken", () -> true);
                    break;
                }
            }
        }
    }

    private static void newPassword(LaunchActivity activity, String password, String confirmation) {
        type(activity, R.id.input_editor_password_1, password);
        type(activity, R.id.input_editor_password_2, confirmation);
    }

    private StubState.Message lastMessage() {
        return stub.state().outbox.get(stub.state().outbox.size() - 1);
    }

    /** From the locked dialog, by e-mail code: the new password unlocks the account and logs in. */
    @Test
    public void lockedCustomerResetsTheCodeByEmailAndIsLoggedIn() {
        LaunchActivity activity = Login.startAtIdentification();
        Login.identify(activity, "paul.durand@example.fr");
        waitUntil("the locked dialog shows", () -> Screens.current(activity) instanceof LaunchAuthenticationLockedDialog
                && Screens.current(activity).getView() != null);
        view(activity, R.id.action_ok).performClick();
        waitUntil("reset step 1 shows", () -> Screens.showing(activity, LaunchCodeReset1Fragment.class));
        assertEquals("paul.durand@example.fr",
                ((EditText) view(activity, R.id.input_editor_identifier)).getText().toString());

        birthData(activity, "02111979", "69");
        waitUntil("reset step 2 shows", () -> Screens.showing(activity, LaunchCodeReset2Fragment.class));
        assertEquals(View.VISIBLE, view(activity, R.id.action_email).getVisibility());
        view(activity, R.id.action_email).performClick();

        waitUntil("reset step 3 shows", () -> Screens.showing(activity, LaunchCodeReset3Fragment.class));
        StubState.Message mail = lastMessage();
        assertEquals("email", mail.channel());
        assertEquals("paul.durand@example.fr", mail.to());
        tapCode(activity, mail.code());

        waitUntil("reset step 4 shows", () -> Screens.showing(activity, LaunchCodeReset4Fragment.class));
        newPassword(activity, NEW_PASSWORD, NEW_PASSWORD);
        view(activity, R.id.validation_action).performClick();

        Intent home = Login.nextStartedActivity(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        StubState.Customer paul = stub.state().customer("100002");
        assertEquals("A", paul.status);
        assertTrue(paul.passwordMatches(NEW_PASSWORD));
        assertEquals("100002", Realm.getDefaultInstance().where(AuthToken.class).findFirst().getCustomerId());
        assertTrue(stub.state().requests.stream().anyMatch(r -> r.contains("customer/listContractWithLaunchOptions/100002")));
    }

    /** By SMS: the code the user agrees to share is read from the message and sent by itself. */
    @Test
    public void smsCodeIsReadFromTheSharedMessage() {
        LaunchActivity activity = toStep1("jeanne.martin@example.fr");
        birthData(activity, "14031985", "75");
        waitUntil("reset step 2 shows", () -> Screens.showing(activity, LaunchCodeReset2Fragment.class));
        view(activity, R.id.action_phone).performClick();
        waitUntil("reset step 3 shows", () -> Screens.showing(activity, LaunchCodeReset3Fragment.class));
        StubState.Message sms = lastMessage();
        assertEquals("0612345678", sms.to());

        Intent consent = new Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT");
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        RuntimeEnvironment.getApplication().sendBroadcast(retrieved, SmsRetriever.SEND_PERMISSION);
        ShadowActivity.IntentForResult asked = null;
        for (int i = 0; i < 50 && asked == null; i++) {
            waitUntil("the broadcast is delivered", () -> true);
            asked = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(consent.getAction(), asked.intent.getAction());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms.text()));

        waitUntil("reset step 4 shows", () -> Screens.showing(activity, LaunchCodeReset4Fragment.class));
    }

    /** Step 1: birth data that match no account are refused by the server, malformed data are not sent. */
    @Test
    public void step1RefusesUnmatchedAndMalformedBirthData() {
        LaunchActivity activity = toStep1("jeanne.martin@example.fr");
        birthData(activity, "15031985", "75");
        waitUntil("the refusal shows", () -> view(activity, R.id.error_verification_label).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.launch_reset_1_label_error_forbidden_new),
                ((TextView) view(activity, R.id.error_verification_label)).getText().toString());

        long sent = stub.state().requests.stream().filter(r -> r.contains("v3/authentication/reset?")).count();
        birthData(activity, "31021985", "75");
        waitUntil("the date error shows", () -> ((com.google.android.material.textfield.TextInputLayout)
                view(activity, R.id.input_layout_birth_date)).getError() != null);
        assertEquals(sent, stub.state().requests.stream().filter(r -> r.contains("v3/authentication/reset?")).count());
        assertTrue(Screens.showing(activity, LaunchCodeReset1Fragment.class));
    }

    /** Step 3: a wrong code shows the error and clears the keys; an expired one ends the reset. */
    @Test
    public void step3RefusesWrongAndExpiredCodes() {
        LaunchActivity activity = toStep3ByEmail();
        String code = lastMessage().code();

        String wrong = code.equals("000000") ? "111111" : "000000";
        tapCode(activity, wrong);
        waitUntil("the wrong-code error shows", () -> view(activity, R.id.error_label).getVisibility() == View.VISIBLE);
        assertEquals("", ((fr.selmevo.android.ui.view.keyboard.ShuffledKeyboard) view(activity, R.id.view_keyboard)).getValue());

        stub.state().resets.values().forEach(reset -> reset.otpExpiresAt = 0);
        tapCode(activity, code);
        waitUntil("the expiry dialog shows", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.launch_reset_3_error_expired_label),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        waitUntil("back to authentication", () -> Screens.showing(activity, LaunchAuthenticationFragment.class));
    }

    /** Step 3's help for a code that did not come leads back to the channel choice, for a new code. */
    @Test
    public void unreceivedCodeIsSentAgainFromTheChannelChoice() {
        LaunchActivity activity = toStep3ByEmail();
        String first = lastMessage().code();
        view(activity, R.id.action_unreceived).performClick();
        waitUntil("the help shows", () -> Screens.current(activity) instanceof LaunchCodeReset3HelpDialog
                && Screens.current(activity).getView() != null);
        view(activity, R.id.action_ok).performClick();
        waitUntil("back to the channel choice", () -> Screens.showing(activity, LaunchCodeReset2Fragment.class));

        view(activity, R.id.action_phone).performClick();
        waitUntil("reset step 3 shows", () -> Screens.showing(activity, LaunchCodeReset3Fragment.class));
        assertEquals(2, stub.state().outbox.size());
        assertEquals("phone", lastMessage().channel());
        if (!first.equals(lastMessage().code())) {
            tapCode(activity, first);
            waitUntil("the first code is refused", () -> view(activity, R.id.error_label).getVisibility() == View.VISIBLE);
        }
        tapCode(activity, lastMessage().code());
        waitUntil("reset step 4 shows", () -> Screens.showing(activity, LaunchCodeReset4Fragment.class));
    }

    /** Step 4: the five rules on screen, the confirmation, and the server's own refusal. */
    @Test
    public void step4ChecksThePasswordRules() {
        LaunchActivity activity = toStep3ByEmail();
        tapCode(activity, lastMessage().code());
        waitUntil("reset step 4 shows", () -> Screens.showing(activity, LaunchCodeReset4Fragment.class));

        int valid = ContextCompat.getColor(activity, R.color.access_text_accent);
        int invalid = ContextCompat.getColor(activity, R.color.base_text_error);
        newPassword(activity, "abcdefgh", "abcdefgh");
        assertEquals(valid, ((TextView) view(activity, R.id.label_rule_1)).getCurrentTextColor());
        assertEquals(invalid, ((TextView) view(activity, R.id.label_rule_2)).getCurrentTextColor());
        assertEquals(valid, ((TextView) view(activity, R.id.label_rule_3)).getCurrentTextColor());
        assertEquals(invalid, ((TextView) view(activity, R.id.label_rule_4)).getCurrentTextColor());
        assertEquals(invalid, ((TextView) view(activity, R.id.label_rule_5)).getCurrentTextColor());
        assertFalse(view(activity, R.id.validation_action).isEnabled());

        newPassword(activity, NEW_PASSWORD, NEW_PASSWORD + "x");
        assertEquals(valid, ((TextView) view(activity, R.id.label_rule_5)).getCurrentTextColor());
        assertFalse("the confirmation differs", view(activity, R.id.validation_action).isEnabled());

        newPassword(activity, Login.PASSWORD, Login.PASSWORD);
        assertTrue(view(activity, R.id.validation_action).isEnabled());
        view(activity, R.id.validation_action).performClick();
        waitUntil("the server's refusal shows", () -> view(activity, R.id.error_password_text).getVisibility() == View.VISIBLE);
        assertEquals("Le nouveau code d'accès doit être différent de l'ancien.",
                ((TextView) view(activity, R.id.error_password_text)).getText().toString());
        assertTrue(stub.state().customer("100001").passwordMatches(Login.PASSWORD));
    }
}
