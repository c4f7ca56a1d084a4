/*
 * Drives the customer data screen end to end under Robolectric against the stub server. Each test
 * starts from open() or builds the activity itself, then walks the dialogs by waiting on whichever
 * fragment Screens.current reports. Saves made with saveWithProof go straight to the update view
 * model with a proof from proof(), skipping the authentication screen. They end on the result
 * dialog, which resultShown reads. Outcomes are checked three ways: in stub.state(), in the Realm
 * copy of the customer and on screen.
 */
package fr.selmevo.android.v3.feature.logged.customer;

import static fr.selmevo.android.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.data.model.realm.Customer;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.scad.EnrollmentActivity;
import fr.selmevo.android.ui.activity.impl.scad.ScadTest;
import fr.selmevo.android.v3.data.business.EmailAddress;
import fr.selmevo.android.v3.data.business.FormResources;
import fr.selmevo.android.v3.data.business.PostalAddress;
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataActivity;
import fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_address.CDEditorAddressDialog;
import fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_email.CDEditorEmailDialog;
import fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_phone.CDEditorPhoneDialog;
import fr.selmevo.android.v3.feature.logged.customer.data.ui.media_picker.CDMediaPickerDialog;
import fr.selmevo.android.v3.feature.logged.customer.data.ui.result.CDResultDialog;
import fr.selmevo.android.v3.feature.logged.customer.data.ui.update.CDUpdateFragment;
import fr.selmevo.android.v3.feature.logged.customer.data.ui.update.CDUpdateViewModel;
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.ScadAppAuthenticationActivity;
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.SAAAuthenticateFragment;
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.result.success.SAASuccessFragment;
import fr.selmevo.stub.CustomerDataApi;
import fr.selmevo.stub.StubState;

import io.realm.Realm;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * H-1: the customer's data and bank details, the editors, the city search, the avatar, and a change
 * saved under an authentication proof, which the in-app strong authentication (G-6) leads to. The
 * customer has a device enrolled (the editors are open only then).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDataTest extends ScadTest {

    /**
     * Set by open() or by the enrolment test, and read by every helper, so a test must build it
     * before any helper is called.
     */
    private CustomerDataActivity activity;

    /** Enrols this device, logs in and opens the screen as the drawer header does. */
    private void open() {
        // The device is enrolled before login, so the editors open enabled, which the wait below
        // relies on.
        enrolled();
        Intent intent = CustomerDataActivity.createIntent(login()).addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        activity = Robolectric.buildActivity(CustomerDataActivity.class, intent).setup().get();
        // Both conditions are needed: the update fragment may show before the e-mail button turns
        // enabled.
        waitUntil("the editors are open", () -> Screens.showing(activity, CDUpdateFragment.class)
                && view(activity, R.id.action_email_update).isEnabled());
    }

    private String text(int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private void type(int id, String value) {
        Screens.type(activity, id, value);
    }

    private void click(int id) {
        view(activity, id).performClick();
        // The condition is always true, so this only gives the click's work a pass through
        // waitUntil before the test moves on.
        waitUntil("the click is taken", () -> true);
    }

    /** Saves the form as the screen does once advanced authentication gave a proof (G-6). */
    private void saveWithProof(FormResources form, String proof) {
        // Only valid while the update fragment is current, because of the cast; callers wait for
        // it first.
        CDUpdateFragment screen = (CDUpdateFragment) Screens.current(activity);
        // The view model is scoped to that fragment, so this reaches the instance the screen
        // itself uses.
        new ViewModelProvider(screen).get(CDUpdateViewModel.class).updateCustomerData(form, proof);
    }

    private String resultShown() {
        // Every save, accepted or refused, ends on this dialog; only its main label tells success
        // from error.
        waitUntil("the result shows", () -> Screens.current(activity) instanceof CDResultDialog);
        return text(R.id.label_main);
    }

    private String proof() {
        // Issued by the stub for the logged-in customer, using whatever proof lifetime the stub
        // state holds at that moment.
        return CustomerDataApi.issueProof(stub.state(), CUSTOMER).value();
    }

    @Test
    public void showsTheDataThenSavesAnEmailChangedInItsEditor() {
        open();
        assertEquals("Jeanne Martin", text(R.id.label_full_name));
        assertEquals("jeanne.martin@example.fr", text(R.id.label_email));
        assertEquals("12 rue des Lilas", text(R.id.label_street));
        assertEquals("75011", text(R.id.label_zip_code));
        RecyclerView banking = view(activity, R.id.results_list);
        // The adapter is set asynchronously, so the wait covers both its absence and a partial
        // list; the seed holds two bank details.
        waitUntil("the bank details show", () -> banking.getAdapter() != null && banking.getAdapter().getItemCount() == 2);
        // A RecyclerView has no child views until it is measured and laid out, so without these
        // steps getChildAt(0) would be null; a measure spec of 0 is UNSPECIFIED.
        banking.measure(0, 0);
        banking.layout(0, 0, 1080, 1920);
        assertEquals("FR7630006000010000010000173", ((TextView) banking.getChildAt(0).findViewById(R.id.value_iban)).getText().toString());

        click(R.id.action_email_update);
        waitUntil("the e-mail editor shows", () -> Screens.current(activity) instanceof CDEditorEmailDialog);
        type(R.id.input_email_1, "jeanne.pro@example.fr");
        type(R.id.input_email_2, "jeanne.pro@example.fr");
        // Both fields hold the same well-formed address, which is the case that enables OK.
        assertTrue(view(activity, R.id.action_ok).isEnabled());
        click(R.id.action_ok);
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] authentication = new ShadowActivity.IntentForResult[1];
        waitUntil("the change asks for strong authentication",
                () -> (authentication[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        ScadAppAuthenticationActivity scad = Robolectric.buildActivity(ScadAppAuthenticationActivity.class,
                authentication[0].intent).setup().get();
        waitFor(scad, SAAAuthenticateFragment.class);
        tap(scad, R.id.fingerprint_keyboard, CODE);
        waitFor(scad, SAASuccessFragment.class);
        // Hands the authentication screen's result code and data back to the data screen, as the
        // system would when it finishes.
        shadowOf(activity).receiveResult(authentication[0].intent, shadowOf(scad).getResultCode(), shadowOf(scad).getResultIntent());
        assertEquals(activity.getString(R.string.log_customer_data_result_label_message_success), resultShown());
        assertEquals("jeanne.pro@example.fr", stub.state().customer(CUSTOMER).email);
        // The change must also reach the local Realm copy of the customer, not only the stub
        // server.
        Customer stored = Realm.getDefaultInstance().where(Customer.class).equalTo("customerId", CUSTOMER).findFirst();
        assertEquals("jeanne.pro@example.fr", stored.getPersonalContacts().getEmail());
        click(R.id.action_close);
        waitUntil("the update screen is back", () -> Screens.showing(activity, CDUpdateFragment.class));
        assertEquals("jeanne.pro@example.fr", text(R.id.label_email));
    }

    /** A proof is good once, for its customer, until it expires; a refused one changes nothing. */
    @Test
    public void refusedProofsShowTheErrorAndChangeNothing() {
        open();
        // Kept so it can be replayed: after this first successful save it is already used.
        String used = proof();
        saveWithProof(new EmailAddress("jeanne.pro@example.fr"), used);
        assertEquals(activity.getString(R.string.log_customer_data_result_label_message_success), resultShown());
        click(R.id.action_close);

        String error = activity.getString(R.string.log_customer_data_result_label_message_error);
        // Elements are evaluated left to right, so the other customer's proof for "100002" is
        // issued before expiredProof changes the lifetime. The three refusals are a reused proof,
        // a proof for another customer and an expired proof.
        for (String refused : new String[] {used, CustomerDataApi.issueProof(stub.state(), "100002").value(), expiredProof()}) {
            waitUntil("the update screen is back", () -> Screens.showing(activity, CDUpdateFragment.class));
            saveWithProof(new EmailAddress("jeanne.perso@example.fr"), refused);
            assertEquals(error, resultShown());
            click(R.id.action_close);
        }
        // Still the address from the first save, so none of the three refused saves reached the
        // stub.
        assertEquals("jeanne.pro@example.fr", stub.state().customer(CUSTOMER).email);
    }

    private String expiredProof() {
        // A negative lifetime makes the proof expire before it is issued. The setting stays in the
        // stub state for the rest of the test.
        stub.state().customerData.proofLifetime = Duration.ofMillis(-1);
        return proof();
    }

    /** Malformed or differing e-mails, a landline as mobile, an address without street are refused. */
    @Test
    public void editorsRefuseBadInput() {
        open();
        click(R.id.action_email_update);
        waitUntil("the e-mail editor shows", () -> Screens.current(activity) instanceof CDEditorEmailDialog);
        type(R.id.input_email_1, "jeanne.pro@example");
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // instead of throwing.
        assertEquals(activity.getString(R.string.log_demat_subscribe_label_email_error_format),
                String.valueOf(((TextView) view(activity, R.id.input_email_1)).getError()));
        type(R.id.input_email_1, "jeanne.pro@example.fr");
        type(R.id.input_email_2, "jeanne.perso@example.fr");
        assertEquals(activity.getString(R.string.log_demat_subscribe_label_email_error_mismatch),
                String.valueOf(((TextView) view(activity, R.id.input_email_2)).getError()));
        // A mismatch between the two fields keeps OK disabled even though both are well formed.
        assertFalse(view(activity, R.id.action_ok).isEnabled());
        click(R.id.action_cancel);

        waitUntil("the update screen is back", () -> Screens.showing(activity, CDUpdateFragment.class));
        click(R.id.action_phone_mobile);
        waitUntil("the phone editor shows", () -> Screens.current(activity) instanceof CDEditorPhoneDialog);
        // A number starting 01 is refused as a mobile, while the 07 number below is accepted.
        type(R.id.input_phone_1, "0145678910");
        assertFalse(view(activity, R.id.action_ok).isEnabled());
        type(R.id.input_phone_1, "0798765432");
        assertTrue(view(activity, R.id.action_ok).isEnabled());
        click(R.id.action_cancel);

        waitUntil("the update screen is back", () -> Screens.showing(activity, CDUpdateFragment.class));
        click(R.id.action_address_update);
        waitUntil("the address editor shows", () -> Screens.current(activity) instanceof CDEditorAddressDialog);
        chooseCity("saint-é", "SAINT-ETIENNE");
        assertEquals("SAINT-ETIENNE", text(R.id.input_address_city));
        // With a city chosen but no street, OK stays disabled until the street is typed.
        assertFalse(view(activity, R.id.action_ok).isEnabled());
        type(R.id.input_address_street, "3 place Jean Jaurès");
        assertTrue(view(activity, R.id.action_ok).isEnabled());
        click(R.id.action_ok);
        waitUntil("the update screen is back", () -> Screens.showing(activity, CDUpdateFragment.class));

        // Bypasses the editor's check by saving through the view model with a fresh, valid proof,
        // so this refusal comes from the stub. The stored street stays the seeded one.
        saveWithProof(new PostalAddress("", "", "SAINT-ETIENNE", "42000"), proof());
        assertEquals(activity.getString(R.string.log_customer_data_result_label_message_error), resultShown());
        assertEquals("12 rue des Lilas", stub.state().customer(CUSTOMER).street);
    }

    /** The city search lists the towns the nomenclature finds for the text typed; one is picked. */
    private void chooseCity(String typed, String label) {
        click(R.id.input_address_city);
        // The search dialog is matched by its simple class name; the null check guards the moment
        // no fragment is current.
        waitUntil("the city search shows", () -> Screens.current(activity) != null
                && Screens.current(activity).getClass().getSimpleName().equals("CDSearchCityDialog"));
        type(R.id.input_search, typed);
        RecyclerView results = view(activity, R.id.results_list);
        waitUntil("the towns show", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // The typed text must narrow the towns to exactly one, so the first row is the one picked.
        assertEquals(1, results.getAdapter().getItemCount());
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        TextView town = results.getChildAt(0).findViewById(R.id.value_city_label);
        // Uses contains because the row label may carry more than the town name.
        assertTrue(town.getText().toString().contains(label));
        town.performClick();
        waitUntil("the address editor is back", () -> Screens.current(activity) instanceof CDEditorAddressDialog);
    }

    /** Without an enrolment activated on this device the editors stay shut and point to the enrolment. */
    @Test
    public void editorsStayShutUntilADeviceIsEnrolled() {
        // The stub gives the customer an enrolment id, but enrolled() is not called, so this
        // device is not enrolled.
        stub.state().customer(CUSTOMER).enrollmentId = "E-" + CUSTOMER;
        Intent intent = CustomerDataActivity.createIntent(Login.loginAs("jeanne.martin@example.fr"));
        activity = Robolectric.buildActivity(CustomerDataActivity.class, intent).setup().get();
        waitUntil("the enrolment warning shows", () -> Screens.showing(activity, CDUpdateFragment.class)
                && view(activity, R.id.section_personal_warning).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.log_customer_data_update_section_personal_warning_label_enrollment),
                text(R.id.section_personal_warning));
        assertFalse(view(activity, R.id.action_email_update).isEnabled());
        assertFalse(view(activity, R.id.action_address_update).isEnabled());

        click(R.id.section_personal_warning);
        Intent[] started = new Intent[1];
        // Activities started earlier are skipped until one carrying the "ev_1" extra set to true
        // appears.
        waitUntil("the enrolment starts again", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && started[0].getBooleanExtra("ev_1", false));
        assertEquals(EnrollmentActivity.class.getName(), started[0].getComponent().getClassName());
    }

    /** A picture from the gallery, then one from the camera, becomes the avatar, kept on the device only. */
    @Test
    public void avatarFromTheGalleryOrTheCameraIsSaved() throws Exception {
        open();
        // The PNG goes in the cache dir and is returned as a file URI, standing for the gallery's
        // pick.
        File picked = new File(activity.getCacheDir(), "picked.png");
        writePicture(picked);
        ShadowActivity.IntentForResult pick = pickAvatar(R.id.action_gallery);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil("the avatar is saved", () -> CustomerHelper.getSavedImageUri(activity, CUSTOMER) != null);

        // The gallery avatar is deleted so that the next wait is met only by the camera picture.
        new File(CustomerHelper.getSavedImageUri(activity, CUSTOMER).getPath()).delete();
        // The camera is granted before the picker is opened, so the capture intent can be started.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult photo = pickAvatar(R.id.action_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        // The capture writes into a file the screen has already created in the cache dir. The test
        // writes the picture there itself, which is why the result intent at the next step is
        // empty.
        File[] shot = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("tmp_image_file"));
        writePicture(shot[0]);
        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_OK, new Intent());
        waitUntil("the photo is saved", () -> CustomerHelper.getSavedImageUri(activity, CUSTOMER) != null);
        // No PATCH request reached the stub, so the avatar stays on the device.
        assertTrue(stub.state().requests.stream().noneMatch(r -> r.startsWith("PATCH")));
    }

    /**
     * Opens the media picker from the avatar, taps the given source and returns the intent the
     * screen started for a result.
     */
    private ShadowActivity.IntentForResult pickAvatar(int source) {
        click(R.id.image_avatar);
        waitUntil("the picker shows", () -> Screens.current(activity) instanceof CDMediaPickerDialog);
        click(source);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil("the picture is asked for", () -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    private static void writePicture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40×40 bitmap is enough to be a decodable PNG; PNG is lossless, so the
            // quality argument of 100 has no effect.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
