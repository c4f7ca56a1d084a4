/*
 * Robolectric tests of the launch identification screen, driven through Screens.type, view clicks
 * and Login.identify against the stub customers. The stub records each request as a string. Tests
 * check these strings for the identification type (email, phone, legacy) and use them to show that
 * nothing was sent when local validation fails. Outcomes are read from the screen, namely which
 * fragment or dialog is current, visible layouts and TextInputLayout errors. The legacy form is a
 * two-step path: validating a legacy identifier reveals legacy_layout, and the birth date and
 * department code fields must be filled there before a second validation sends anything.
 */
package fr.selmevo.android.v3.feature.launch.ui.identification;

import static fr.selmevo.android.Screens.type;
import static fr.selmevo.android.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.android.v3.feature.launch.ui.authentication.LaunchAuthenticationFragment;
import fr.selmevo.android.v3.feature.launch.ui.authentication_locked.LaunchAuthenticationLockedDialog;
import fr.selmevo.android.v3.feature.launch.ui.identification_help.LaunchIdentificationHelpFragment;
import fr.selmevo.android.v3.feature.shared.redirection_web.SharedRedirectionWebDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A-4: who are you — an e-mail, a mobile number or the legacy form, answered from the stub's customers. */
@RunWith(RobolectricTestRunner.class)
public class LaunchIdentificationTest extends AppTest {

    /**
     * Counts every identification request whatever its status, so a result of 0 proves local
     * validation stopped the form before any call.
     */
    private long identificationsSent() {
        return stub.state().requests.stream().filter(r -> r.contains("v3/identification")).count();
    }

    @Test
    public void emailOfAnAvailableCustomerOpensAuthentication() {
        LaunchActivity activity = Login.startAtIdentification();
        Login.identify(activity, "jeanne.martin@example.fr");

        waitUntil("the authentication screen shows", () -> Screens.showing(activity, LaunchAuthenticationFragment.class));
        // The identifier was sent as type=email and answered 200.
        assertTrue(stub.state().requests.stream().anyMatch(r -> r.contains("v3/identification?type=email") && r.endsWith("200")));
        // The authentication screen repeats the identifier that was typed.
        TextView identifier = (TextView) view(activity, R.id.label_identification);
        assertEquals("jeanne.martin@example.fr", identifier.getText().toString());
    }

    /** The legacy form: identifier, then birth date (typed as digits) and a one-digit department code. */
    @Test
    public void legacyFormSendsTheBirthDataWithTheDepartmentCodeNormalised() {
        // The stub customer's department code is two digits. Reaching the authentication screen
        // after typing "5" shows that the app padded the single digit so the stub matched it.
        stub.state().customer("100001").departmentCode = "05";
        LaunchActivity activity = Login.startAtIdentification();

        // An identifier typed in the legacy field makes the first validation reveal the birth data
        // step instead of sending a request.
        type(activity, R.id.input_editor_identifier_legacy, "12345678901");
        view(activity, R.id.action_validate).performClick();
        waitUntil("the legacy layout shows", () -> view(activity, R.id.legacy_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(activity, R.id.new_layout).getVisibility());

        // Eight typed digits are shown with slashes inserted, so "14031985" reads "14/03/1985".
        type(activity, R.id.input_editor_birth_date, "14031985");
        assertEquals("14/03/1985", ((EditText) view(activity, R.id.input_editor_birth_date)).getText().toString());
        type(activity, R.id.input_editor_birth_department_code, "5");
        view(activity, R.id.action_validate).performClick();

        waitUntil("the authentication screen shows", () -> Screens.showing(activity, LaunchAuthenticationFragment.class));
        assertTrue(stub.state().requests.stream().anyMatch(r -> r.contains("v3/identification?type=legacy")));
    }

    /** Empty or malformed fields show their errors and nothing is sent. */
    @Test
    public void invalidFieldsShowTheirErrorsAndSendNothing() {
        LaunchActivity activity = Login.startAtIdentification();
        // The validate button starts disabled while every field is empty.
        assertFalse("nothing typed, nothing to validate", view(activity, R.id.action_validate).isEnabled());

        // An e-mail cut off after the "@" is refused on validate with the new-identifier error.
        type(activity, R.id.input_editor_identifier_new, "jeanne.martin@");
        view(activity, R.id.action_validate).performClick();
        waitUntil("the identifier error shows",
                () -> ((TextInputLayout) view(activity, R.id.input_layout_identifier_new)).getError() != null);
        assertEquals(activity.getString(R.string.launch_identification_new_identifier_subtext_error),
                ((TextInputLayout) view(activity, R.id.input_layout_identifier_new)).getError().toString());

        // Clearing the new identifier leaves the legacy field as the only one filled, so the
        // legacy path is taken.
        type(activity, R.id.input_editor_identifier_new, "");
        type(activity, R.id.input_editor_identifier_legacy, "1234567890123");
        view(activity, R.id.action_validate).performClick();
        waitUntil("the legacy layout shows", () -> view(activity, R.id.legacy_layout).getVisibility() == View.VISIBLE);
        // A birth date in 2099 and a department code of "00" are both refused, and each field
        // shows its own error.
        type(activity, R.id.input_editor_birth_date, "01012099");
        type(activity, R.id.input_editor_birth_department_code, "00");
        view(activity, R.id.action_validate).performClick();
        waitUntil("the birth data errors show",
                () -> ((TextInputLayout) view(activity, R.id.input_layout_birth_date)).getError() != null);
        assertEquals(activity.getString(R.string.launch_identification_legacy_birth_date_subtext_error),
                ((TextInputLayout) view(activity, R.id.input_layout_birth_date)).getError().toString());
        assertEquals(activity.getString(R.string.launch_identification_legacy_birth_department_code_subtext_error),
                ((TextInputLayout) view(activity, R.id.input_layout_birth_department_code)).getError().toString());

        assertEquals(0, identificationsSent());
        assertTrue(Screens.showing(activity, LaunchIdentificationFragment.class));
    }

    /** A mobile number no customer has: the inline error, and the screen stays. */
    @Test
    public void unknownPhoneNumberShowsTheInlineError() {
        LaunchActivity activity = Login.startAtIdentification();
        // An unknown number is still sent to the stub as type=phone; the refusal shows as an
        // inline label rather than a dialog.
        Login.identify(activity, "07 00 00 00 00");

        waitUntil("the inline error shows", () -> view(activity, R.id.label_identifier_error).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.launch_identification_legacy_identifier_error),
                ((TextView) view(activity, R.id.label_identifier_error)).getText().toString());
        assertTrue(stub.state().requests.stream().anyMatch(r -> r.contains("v3/identification?type=phone")));
        assertTrue(Screens.showing(activity, LaunchIdentificationFragment.class));
    }

    @Test
    public void lockedCustomerOpensTheLockedDialog() {
        LaunchActivity activity = Login.startAtIdentification();
        // The stub has this customer as locked, so identification alone opens the locked dialog
        // without a password step.
        Login.identify(activity, "paul.durand@example.fr");

        waitUntil("the locked dialog shows", () -> Screens.current(activity) instanceof LaunchAuthenticationLockedDialog);
    }

    /** A customer the server cannot place: the web-redirection dialog, whose button opens the customer area. */
    @Test
    public void undefinedCustomerOpensTheWebRedirection() {
        LaunchActivity activity = Login.startAtIdentification();
        Login.identify(activity, "lea.petit@example.fr");

        // Waiting for the dialog's view ensures action_redirect exists before it is clicked.
        waitUntil("the redirection dialog shows", () -> Screens.current(activity) instanceof SharedRedirectionWebDialog
                && Screens.current(activity).getView() != null);
        view(activity, R.id.action_redirect).performClick();
        waitUntil("the dialog closes", () -> Screens.showing(activity, LaunchIdentificationFragment.class));
        // After the dialog closes, the click has started an ACTION_VIEW intent on the
        // customer-area address with source=mobile.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://mon-espace-client.lender.example/?source=mobile"), opened.getData());
    }

    /** The help sheet's main action switches to the legacy form. */
    @Test
    public void helpSheetSwitchesToTheLegacyForm() {
        LaunchActivity activity = Login.startAtIdentification();
        view(activity, R.id.action_help).performClick();
        waitUntil("the help sheet shows", () -> Screens.current(activity) instanceof LaunchIdentificationHelpFragment
                && Screens.current(activity).getView() != null);

        // The help sheet's main action closes the sheet and leaves the identification screen on
        // its legacy layout.
        view(activity, R.id.action_main).performClick();
        waitUntil("the legacy form shows", () -> Screens.showing(activity, LaunchIdentificationFragment.class)
                && view(activity, R.id.legacy_layout).getVisibility() == View.VISIBLE);
        // Switching through the help sheet must not raise a birth date error before anything is
        // typed.
        assertNull(((TextInputLayout) view(activity, R.id.input_layout_birth_date)).getError());
    }
}
