/*
 * Tests the customer access-code change flow under Robolectric against the stubbed server held in
 * stub. Most tests open CustomerPasswordActivity through open(). The fingerprint test instead goes
 * through launch identification and reaches the screen from HomeActivity. In each flow, verify()
 * submits the current code, choose() fills both new-code fields, and the validation button sends
 * them. Results are judged on the stub's stored customer record and, with the fingerprint, on
 * PrefHelper.getLegacyKeyA. Each screen change is awaited with waitUntil before the next
 * interaction, so a click never targets a fragment that is not yet showing.
 */
package fr.selmevo.android.v3.feature.logged.customer;

import static fr.selmevo.android.Screens.view;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.android.v3.feature.logged.customer.password.CustomerPasswordActivity;
import fr.selmevo.android.v3.feature.logged.customer.password.ui.update.CPUpdateFragment;
import fr.selmevo.android.v3.feature.logged.customer.password.ui.verification.CPVerificationFragment;
import fr.selmevo.android.v3.feature.shared.biometry.activation.SharedBiometryActivationDialog;
import fr.selmevo.android.v3.feature.shared.biometry.capture.SharedBiometryCaptureDialog;
import fr.selmevo.android.v3.feature.shared.biometry.unregistered.SharedBiometryUnregisteredDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;

/** H-3: the access code changed after the current one is checked again. */
@RunWith(RobolectricTestRunner.class)
public class CustomerPasswordTest extends AppTest {

    /** Logs in and opens the screen as the settings list does. */
    private CustomerPasswordActivity open() {
        CustomerPasswordActivity activity = Robolectric.buildActivity(CustomerPasswordActivity.class,
                CustomerPasswordActivity.buildIntent(Login.loginAs("jeanne.martin@example.fr"))).setup().get();
        // Waiting here lets verify() find the verification fragment's password field right after
        // open() returns.
        waitUntil("the verification screen shows", () -> Screens.showing(activity, CPVerificationFragment.class));
        return activity;
    }

    /**
     * Both fragments use the same validation_action id, so callers must first wait for the
     * fragment they mean to act on.
     */
    private void verify(CustomerPasswordActivity activity, String password) {
        Screens.type(activity, R.id.input_editor_password, password);
        view(activity, R.id.validation_action).performClick();
    }

    /**
     * Only fills the fields and never clicks, so each test can check the button state itself; the
     * rules test calls it several times on the same screen.
     */
    private static void choose(CustomerPasswordActivity activity, String password, String confirmation) {
        Screens.type(activity, R.id.input_editor_password_1, password);
        Screens.type(activity, R.id.input_editor_password_2, confirmation);
    }

    @Test
    public void currentThenNewPasswordChangesIt() {
        CustomerPasswordActivity activity = open();
        verify(activity, Login.PASSWORD);
        waitUntil("the update screen shows", () -> Screens.showing(activity, CPUpdateFragment.class));
        choose(activity, "Nouveau-code7", "Nouveau-code7");
        // The enabled state is polled rather than read at once, so the test does not depend on
        // when it refreshes after typing.
        waitUntil("the button is enabled", () -> view(activity, R.id.validation_action).isEnabled());
        view(activity, R.id.validation_action).performClick();

        waitUntil("the screen closes", activity::isFinishing);
        // A closed screen alone would not show the change was stored, so the stub's record for
        // customer 100001 is checked too.
        assertTrue(stub.state().customer("100001").passwordMatches("Nouveau-code7"));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        CustomerPasswordActivity activity = open();
        verify(activity, "Mauvais-code1");

        waitUntil("the password error shows", () -> view(activity, R.id.password_error).getVisibility() == View.VISIBLE);
        assertTrue(Screens.showing(activity, CPVerificationFragment.class));
        // The refusal must leave the stored code as it was, not just show an error.
        assertTrue(stub.state().customer("100001").passwordMatches(Login.PASSWORD));
    }

    /** The five rules and the confirmation gate the button; the server refuses the current code as new. */
    @Test
    public void newPasswordFollowsTheRulesDiffersFromTheOldAndIsTypedTwice() {
        CustomerPasswordActivity activity = open();
        verify(activity, Login.PASSWORD);
        waitUntil("the update screen shows", () -> Screens.showing(activity, CPUpdateFragment.class));

        // This value differs from the accepted "Nouveau-code7" only in the case of its first
        // letter, yet the button stays disabled.
        choose(activity, "nouveau-code7", "nouveau-code7");
        assertFalse(view(activity, R.id.validation_action).isEnabled());
        // Here only the confirmation's last digit differs, which alone keeps the button disabled.
        choose(activity, "Nouveau-code7", "Nouveau-code8");
        assertFalse(view(activity, R.id.validation_action).isEnabled());

        // The current code passes every local check, so the button enables; the refusal comes back
        // from the stub and shows in error_password while the screen stays open.
        choose(activity, Login.PASSWORD, Login.PASSWORD);
        waitUntil("the button is enabled", () -> view(activity, R.id.validation_action).isEnabled());
        view(activity, R.id.validation_action).performClick();
        waitUntil("the refusal shows", () -> view(activity, R.id.error_password).getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
    }

    /**
     * With the fingerprint on, it stands for the current code, and the new code is sealed again
     * under the fingerprint once changed.
     */
    @Test
    public void fingerprintGivesTheCurrentCodeAndSealsTheNewOne() {
        // The sensor is allowed before identification so that the activation dialog is offered
        // after the code is entered.
        ShadowFingerprintManager sensor = allowedFingerprintSensor();
        LaunchActivity launch = Login.startAtIdentification();
        Login.identify(launch, "jeanne.martin@example.fr");
        Login.enterPassword(launch, Login.PASSWORD);
        waitUntil("the fingerprint is offered", () -> Screens.current(launch) instanceof SharedBiometryActivationDialog
                && Screens.current(launch).getView() != null);
        ((CompoundButton) view(launch, R.id.action_consent)).setChecked(true);
        view(launch, R.id.action_ok).performClick();
        fingerprint(launch, sensor);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Login.nextStartedActivity(launch)).setup().get();
        // The value held after enrollment is kept so the resealing can be shown to replace it.
        String sealed = PrefHelper.getLegacyKeyA();

        CustomerPasswordActivity activity = Robolectric.buildActivity(CustomerPasswordActivity.class,
                CustomerPasswordActivity.buildIntent(home)).setup().get();
        waitUntil("the fingerprint is offered", () -> Screens.showing(activity, CPVerificationFragment.class)
                && view(activity, R.id.action_biometry).getVisibility() == View.VISIBLE);
        view(activity, R.id.action_biometry).performClick();
        // The fingerprint replaces verify(): no code is typed to reach the update screen.
        fingerprint(activity, sensor);
        waitUntil("the update screen shows", () -> Screens.showing(activity, CPUpdateFragment.class));
        choose(activity, "Nouveau-code7", "Nouveau-code7");
        view(activity, R.id.validation_action).performClick();
        // A second capture follows the submit, and it is this step that seals the new code.
        fingerprint(activity, sensor);

        waitUntil("the screen closes", activity::isFinishing);
        assertTrue(stub.state().customer("100001").passwordMatches("Nouveau-code7"));
        assertNotEquals(sealed, PrefHelper.getLegacyKeyA());
        // The new value must differ from the old one and must not hold the new code as plain text.
        assertFalse(PrefHelper.getLegacyKeyA().contains("Nouveau-code7"));
    }

    /** A sensor with no finger enrolled: once the code is changed, the app says so, and offers no fingerprint. */
    @Test
    public void aSensorWithoutAFingerIsToldOfAfterTheChange() {
        CustomerPasswordActivity activity = open();
        // Zero enrolled fingerprints are set after the screen opens but before the change, so the
        // notice is expected only once the change completes.
        allowedFingerprintSensor().setDefaultFingerprints(0);
        verify(activity, Login.PASSWORD);
        waitUntil("the update screen shows", () -> Screens.showing(activity, CPUpdateFragment.class));
        choose(activity, "Nouveau-code7", "Nouveau-code7");
        waitUntil("the button is enabled", () -> view(activity, R.id.validation_action).isEnabled());
        view(activity, R.id.validation_action).performClick();

        waitUntil("no finger is said to be enrolled", () -> Screens.current(activity) instanceof SharedBiometryUnregisteredDialog);
    }

    private static void fingerprint(FragmentActivity activity, ShadowFingerprintManager sensor) {
        // Success is reported only once the capture dialog is both current and resumed, so each
        // call answers exactly one capture request.
        waitUntil("the fingerprint is asked", () -> Screens.current(activity) instanceof SharedBiometryCaptureDialog
                && Screens.current(activity).isResumed());
        sensor.authenticationSucceeds();
    }
}
