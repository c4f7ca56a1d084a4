package fr.selmevo.android.v3.feature.logged.customer;

import static fr.selmevo.android.Screens.view;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.v3.feature.logged.customer.password.CustomerPasswordActivity;
import fr.selmevo.android.v3.feature.logged.customer.password.ui.update.CPUpdateFragment;
import fr.selmevo.android.v3.feature.logged.customer.password.ui.verification.CPVerificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H-3: the access code changed after the current one is checked again. */
@RunWith(RobolectricTestRunner.class)
public class CustomerPasswordTest extends AppTest {

    /** Logs in and opens the screen as the settings list does. */
    private CustomerPasswordActivity open() {
        CustomerPasswordActivity activity = Robolectric.buildActivity(CustomerPasswordActivity.class,
                CustomerPasswordActivity.buildIntent(Login.loginAs("jeanne.martin@example.fr"))).setup().get();
        waitUntil("the verification screen shows", () -> Screens.showing(activity, CPVerificationFragment.class));
        return activity;
    }

    private void verify(CustomerPasswordActivity activity, String password) {
        Screens.type(activity, R.id.input_editor_password, password);
        view(activity, R.id.validation_action).performClick();
    }

    private void choose(CustomerPasswordActivity activity, String password, String confirmation) {
        Screens.type(activity, R.id.input_editor_password_1, password);
        Screens.type(activity, R.id.input_editor_password_2, confirmation);
    }

    @Test
    public void currentThenNewPasswordChangesIt() {
        CustomerPasswordActivity activity = open();
        verify(activity, Login.PASSWORD);
        waitUntil("the update screen shows", () -> Screens.showing(activity, CPUpdateFragment.class));
        choose(activity, "Nouveau-code7", "Nouveau-code7");
        waitUntil("the button is enabled", () -> view(activity, R.id.validation_action).isEnabled());
        view(activity, R.id.validation_action).performClick();

        waitUntil("the screen closes", activity::isFinishing);
        assertTrue(stub.state().customer("100001").passwordMatches("Nouveau-code7"));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        CustomerPasswordActivity activity = open();
        verify(activity, "Mauvais-code1");

        waitUntil("the password error shows", () -> view(activity, R.id.password_error).getVisibility() == View.VISIBLE);
        assertTrue(Screens.showing(activity, CPVerificationFragment.class));
        assertTrue(stub.state().customer("100001").passwordMatches(Login.PASSWORD));
    }

    /** The five rules and the confirmation gate the button; the server refuses the current code as new. */
    @Test
    public void newPasswordFollowsTheRulesDiffersFromTheOldAndIsTypedTwice() {
        CustomerPasswordActivity activity = open();
        verify(activity, Login.PASSWORD);
        waitUntil("the update screen shows", () -> Screens.showing(activity, CPUpdateFragment.class));

        choose(activity, "nouveau-code7", "nouveau-code7");
        assertFalse(view(activity, R.id.validation_action).isEnabled());
        choose(activity, "Nouveau-code7", "Nouveau-code8");
        assertFalse(view(activity, R.id.validation_action).isEnabled());

        choose(activity, Login.PASSWORD, Login.PASSWORD);
        waitUntil("the button is enabled", () -> view(activity, R.id.validation_action).isEnabled());
        view(activity, R.id.validation_action).performClick();
        waitUntil("the refusal shows", () -> view(activity, R.id.error_password).getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
    }
}
