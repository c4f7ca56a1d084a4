package fr.selmevo.android.v3.feature.launch.ui.authentication;

import static fr.selmevo.android.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.view.View;
import android.widget.TextView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.data.model.realm.AuthToken;
import fr.selmevo.android.data.model.realm.Customer;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.RecoveryActivity;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.v3.data.repository.launch.dto.SavedPreviousSession;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.android.v3.feature.launch.ui.authentication_locked.LaunchAuthenticationLockedDialog;
import fr.selmevo.android.v3.feature.shared.biometry.activation.SharedBiometryActivationDialog;
import fr.selmevo.android.v3.feature.shared.biometry.capture.SharedBiometryCaptureDialog;
import fr.selmevo.stub.StubState;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;

/** the password, the login sequence, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAuthenticationTest extends AppTest {

    private boolean sent(String path) {
        return stub.state().requests.stream().anyMatch(r -> r.contains(path) && r.endsWith("200"));
    }

    @Test
    public void passwordLoginStoresTheSessionAndStartsHome() {
        LaunchActivity activity = Login.startAtIdentification();
        Login.identify(activity, "jeanne.martin@example.fr");
        Login.enterPassword(activity, Login.PASSWORD);

        Intent home = Login.nextStartedActivity(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(sent("v3/authentication?type=email"));
        assertTrue(sent("/CustomerInformation/v1/customers/100001"));
        assertTrue(sent("customer/listContractWithLaunchOptions/100001"));
        assertTrue(sent("/advancedAuthentication/V1/enrollments?customerId=100001"));

        Realm realm = Realm.getDefaultInstance();
        AuthToken token = realm.where(AuthToken.class).findFirst();
        StubState.Session session = stub.state().sessionsByRefreshToken.get(token.getRefreshToken());
        assertEquals("100001", session.customerId);
        assertEquals(session.accessToken, token.getAccessToken());
        Customer customer = realm.where(Customer.class).equalTo("customerId", "100001").findFirst();
        assertEquals("Jeanne Martin", customer.getFullName());
        assertEquals("14/03/1985", customer.getBirthDate());
        assertEquals(1, customer.getRevolvingContracts().size());
        assertEquals(1, customer.getLoanContracts().size());
        assertEquals(1850.0, customer.getRevolvingContracts().get(0).getAvailableCapitalAmount(), 0.001);
        assertTrue(PrefHelper.hasRevolvingContract());
        SavedPreviousSession saved = PrefHelper.loadPreviousSession();
        assertEquals("jeanne.martin@example.fr", saved.getIdentification().getIdentifier());
        assertEquals("100001", saved.getCustomerId());
        assertEquals("Jeanne Martin", saved.getFullName());
    }

    /** A wrong password shows the inline error; the third in a row locks the account (legacy code 401_0001). */
    @Test
    public void wrongPasswordsShowTheInlineErrorThenLockTheAccount() {
        LaunchActivity activity = Login.startAtIdentification();
        Login.identify(activity, "jeanne.martin@example.fr");
        Login.enterPassword(activity, "Mauvais-code1");

        waitUntil("the password error shows", () -> view(activity, R.id.password_error).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.launch_authentication_password_error_base),
                ((TextView) view(activity, R.id.password_error)).getText().toString());
        assertEquals(1, stub.state().customer("100001").failedAttempts);

        Login.enterPassword(activity, "Mauvais-code2");
        waitUntil("the second refusal", () -> stub.state().customer("100001").failedAttempts == 2);
        Login.enterPassword(activity, "Mauvais-code3");

        waitUntil("the locked dialog shows", () -> Screens.current(activity) instanceof LaunchAuthenticationLockedDialog);
        assertEquals("L", stub.state().customer("100001").status);
        assertTrue(Realm.getDefaultInstance().where(AuthToken.class).findFirst() == null);
    }

    /**
     * The fingerprint: offered after a password login, it keeps the password under a keystore key;
     * on the next start the fingerprint unlocks it and logs in without typing.
     */
    @Test
    public void fingerprintActivatedAfterALoginUnlocksTheNextOne() {
        ShadowFingerprintManager sensor = allowedFingerprintSensor();
        LaunchActivity first = Login.startAtIdentification();
        Login.identify(first, "jeanne.martin@example.fr");
        Login.enterPassword(first, Login.PASSWORD);
        waitUntil("the fingerprint is offered", () -> Screens.current(first) instanceof SharedBiometryActivationDialog
                && Screens.current(first).getView() != null);
        assertFalse("consent first", view(first, R.id.action_ok).isEnabled());
        ((CompoundButton) view(first, R.id.action_consent)).setChecked(true);
        view(first, R.id.action_ok).performClick();
        waitUntil("the fingerprint is asked", () -> Screens.current(first) instanceof SharedBiometryCaptureDialog
                && Screens.current(first).isResumed());
        sensor.authenticationSucceeds();
        assertEquals(HomeActivity.class.getName(), Login.nextStartedActivity(first).getComponent().getClassName());
        assertTrue(PrefHelper.isFingerprintActivated());
        String sealed = PrefHelper.getLegacyKeyA();
        assertFalse("the password is not kept in clear", sealed.contains(Login.PASSWORD));

        LaunchActivity next = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitUntil("the fingerprint is asked", () -> Screens.current(next) instanceof SharedBiometryCaptureDialog
                && Screens.current(next).isResumed());
        sensor.authenticationSucceeds();
        assertEquals(HomeActivity.class.getName(), Login.nextStartedActivity(next).getComponent().getClassName());
        assertEquals(2, stub.state().requests.stream().filter(r -> r.contains("v3/authentication?") && r.endsWith("200")).count());
    }

    /** A file in debt recovery (legacy code 100031) opens the recovery screen instead of home. */
    @Test
    public void customerInRecoveryIsSentToTheRecoveryScreen() {
        stub.state().customer("100001").inRecovery = true;
        LaunchActivity activity = Login.startAtIdentification();
        Login.identify(activity, "+33 6 12 34 56 78");
        Login.enterPassword(activity, Login.PASSWORD);

        Intent started = Login.nextStartedActivity(activity);
        assertEquals(RecoveryActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(activity);
        assertTrue(Realm.getDefaultInstance().where(AuthToken.class).findFirst() == null);
    }
}
