package fr.selmevo.android.v3.feature.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.data.model.realm.AuthToken;
import fr.selmevo.android.data.model.realm.Customer;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm;
import fr.selmevo.android.v3.feature.launch.ui.authentication.LaunchAuthenticationFragment;
import fr.selmevo.android.v3.feature.launch.ui.authentication_locked.LaunchAuthenticationLockedDialog;
import fr.selmevo.android.v3.feature.launch.ui.emergency.LaunchEmergencyFragment;
import fr.selmevo.android.v3.feature.launch.ui.identification.LaunchIdentificationFragment;
import fr.selmevo.android.v3.feature.launch.ui.informative.LaunchInformativeFragment;
import fr.selmevo.android.v3.feature.shared.biometry.activation.SharedBiometryActivationDialog;
import fr.selmevo.stub.StubState;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The program's start: cold-start logout, splash routing, informative, emergency. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends AppTest {

    private static LaunchActivity start() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private static void saveSession(IdentificationForm form, String customerId, String fullName) {
        PrefHelper.saveSession(form, customerId, fullName, "MME");
    }

    /** the session a previous run left is revoked on the server and wiped here before any screen. */
    @Test
    public void coldStartRevokesTheStoredSessionAndWipesLocalData() throws Exception {
        StubState.Session previous = stub.state().openSession("100001");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            AuthToken token = new AuthToken();
            token.setCustomerId("100001");
            token.setAccessToken(previous.accessToken);
            token.setIdToken(previous.idToken);
            token.setRefreshToken(previous.refreshToken);
            r.insertOrUpdate(token);
            Customer customer = new Customer();
            customer.setCustomerId("100001");
            r.insertOrUpdate(customer);
        });
        File statement = new File(RuntimeEnvironment.getApplication().getFilesDir(), "releve.pdf");
        Files.write(statement.toPath(), new byte[] {'%', 'P', 'D', 'F'});

        LaunchActivity activity = start();
        waitUntil("the informative screen shows", () -> Screens.showing(activity, LaunchInformativeFragment.class));

        assertTrue("the refresh token is revoked", previous.revoked);
        assertNull(realm.where(AuthToken.class).findFirst());
        assertNull(realm.where(Customer.class).findFirst());
        assertFalse(statement.exists());
    }

    /** A-2 without a saved session, then A-3: informative, whose button opens the identification screen. */
    @Test
    public void withoutSavedSessionTheInformativeScreenLeadsToIdentification() {
        LaunchActivity activity = start();
        waitUntil("the informative screen shows", () -> Screens.showing(activity, LaunchInformativeFragment.class));
        assertFalse("nothing to identify", stub.state().requests.toString().contains("v3/identification"));

        Screens.view(activity, R.id.action_main).performClick();
        waitUntil("the identification screen shows", () -> Screens.showing(activity, LaunchIdentificationFragment.class));
    }

    /** a saved session whose customer the server still knows goes straight to the password. */
    @Test
    public void savedSessionOfAnAvailableCustomerOpensAuthentication() {
        saveSession(new IdentificationForm.EMAIL(IdentificationForm.Source.PREFERENCES, "jeanne.martin@example.fr"),
                "100001", "Jeanne Martin");

        LaunchActivity activity = start();
        waitUntil("the authentication screen shows", () -> Screens.showing(activity, LaunchAuthenticationFragment.class));
        TextView name = Screens.view(activity, R.id.label_identification);
        assertEquals("Jeanne Martin", name.getText().toString());
    }

    /** the server says the saved customer is locked. */
    @Test
    public void savedSessionOfALockedCustomerOpensTheLockedDialog() {
        saveSession(new IdentificationForm.PHONE(IdentificationForm.Source.PREFERENCES, "06 98 76 54 32"),
                "100002", "Paul Durand");

        LaunchActivity activity = start();
        waitUntil("the locked dialog shows", () -> Screens.current(activity) instanceof LaunchAuthenticationLockedDialog);
    }

    /** a saved session the server refuses (HTTP 400) shows the info dialog, then the informative screen. */
    @Test
    public void savedSessionRefusedByTheServerShowsTheInfoDialogThenInformative() {
        saveSession(new IdentificationForm.LEGACY(IdentificationForm.Source.PREFERENCES, "12345678901", "1985-02-30", "75"),
                "100001", "Jeanne Martin");

        LaunchActivity activity = start();
        waitUntil("the info dialog shows", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.launch_splash_error_400), message.getText().toString());

        dialog.findViewById(android.R.id.button1).performClick();
        waitUntil("the informative screen shows", () -> Screens.showing(activity, LaunchInformativeFragment.class));
    }

    /** the phone turned after the login, while the fingerprint is offered, keeps the new session. */
    @Test
    public void aConfigurationChangeAfterTheLoginKeepsTheNewSession() {
        allowedFingerprintSensor();
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        waitUntil("the informative screen shows", () -> Screens.showing(controller.get(), LaunchInformativeFragment.class));
        Screens.view(controller.get(), R.id.action_main).performClick();
        waitUntil("the identification screen shows", () -> Screens.showing(controller.get(), LaunchIdentificationFragment.class));
        Login.identify(controller.get(), "jeanne.martin@example.fr");
        Login.enterPassword(controller.get(), Login.PASSWORD);
        waitUntil("the fingerprint is offered", () -> Screens.current(controller.get()) instanceof SharedBiometryActivationDialog);

        controller.recreate();
        waitUntil("the offer shows again", () -> Screens.current(controller.get()) instanceof SharedBiometryActivationDialog
                && Screens.current(controller.get()).getView() != null);
        Screens.view(controller.get(), R.id.action_later).performClick();
        Login.nextStartedActivity(controller.get());
        assertTrue(stub.state().sessionsByRefreshToken.values().stream().noneMatch(session -> session.revoked));
        assertNotNull(Realm.getDefaultInstance().where(AuthToken.class).findFirst());
    }

    /** from identification, the emergency screen dials the Visa and the Mastercard lines. */
    @Test
    public void emergencyScreenDialsBothCardLines() {
        LaunchActivity activity = start();
        waitUntil("the informative screen shows", () -> Screens.showing(activity, LaunchInformativeFragment.class));
        Screens.view(activity, R.id.action_main).performClick();
        waitUntil("the identification screen shows", () -> Screens.showing(activity, LaunchIdentificationFragment.class));
        Screens.view(activity, R.id.action_emergency).performClick();
        waitUntil("the emergency screen shows", () -> Screens.showing(activity, LaunchEmergencyFragment.class));

        Screens.view(activity, R.id.action_call_visa).performClick();
        Intent visa = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, visa.getAction());
        assertEquals(Uri.parse("tel:0100000002"), visa.getData());

        Screens.view(activity, R.id.action_call_mastercard).performClick();
        Intent mastercard = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, mastercard.getAction());
        assertEquals(Uri.parse("tel:0100000001"), mastercard.getData());
    }
}
