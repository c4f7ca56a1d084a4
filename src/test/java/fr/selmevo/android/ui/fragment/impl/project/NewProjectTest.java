/*
 * Walks the new-project flow under Robolectric against a stub server: the product picker, loan and
 * agile revolving simulations, the synthesis with its mail, the online subscription web view, the
 * help and insurance pages. Tests log in first, through login, which can first strip revolving
 * contracts from the stub customer. They then go through picker, loanSimulation or agileTabs, and
 * synthesis and subscribe, in that order, each following the activity the previous one started.
 * The monthly helper recomputes the expected payment independently, so displayed amounts are
 * checked against the annuity formula rather than against the app's own arithmetic.
 */
package fr.selmevo.android.ui.fragment.impl.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.HomeDrawer;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Started;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.ui.activity.impl.insurance.InsuranceBorrowerActivity;
import fr.selmevo.android.ui.activity.impl.project.JavaScriptInterface;
import fr.selmevo.android.ui.activity.impl.project.NewProjectHelpActivity;
import fr.selmevo.android.ui.activity.impl.project.NewProjectLoanSimulationActivity;
import fr.selmevo.android.ui.activity.impl.project.NewProjectRevolvingSimulationActivity;
import fr.selmevo.android.ui.activity.impl.project.NewProjectSynthesisActivity;
import fr.selmevo.android.ui.activity.impl.project.NewProjectWebSubscriptionActivity;
import fr.selmevo.android.ui.view.NewProjectsSimulationSeekBar;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.stub.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** F-1 … F-5: the project picker, the loan and revolving simulations, the synthesis and its subscription. */
@RunWith(RobolectricTestRunner.class)
public class NewProjectTest extends AppTest {

    /** The monthly payment that repays the amount in so many months, as the lender computes it. */
    private static String monthly(double amount, int months, double yearlyRate) {
        // Monthly rate as a fraction: 5.9 % a year gives 5.9 / 100 / 12, about 0.004917.
        double m = yearlyRate / 100 / 12;
        // Standard annuity formula, rounded to cents by scaling by 100, rounding and dividing by
        // 100.0. For example, 25 500 over 48 months at 5.9 % comes to about 597.7.
        double payment = Math.round(amount * m / (1 - Math.pow(1 + m, -months)) * 100) / 100.0;
        return ContractHelper.formatEuro(payment, false).toString();
    }

    /**
     * Casts the found view to TextView, so the id must name a text view inside the given screen.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs Jeanne in; without her revolving contract, if asked. */
    private HomeActivity login(boolean withRevolving) {
        // Removing the customer's revolving contracts from the stub before login is what makes the
        // picker offer the agile tile in the tests that pass false.
        if (!withRevolving) {
            stub.state().customer("100001").contracts.removeIf(k -> k.revolving);
        }
        return Login.loginAs("jeanne.martin@example.fr");
    }

    private ProjectNewFragment picker(HomeActivity home) {
        HomeDrawer.open(home, R.string.home_drawer_new_project);
        // Relies on the drawer entry putting the picker into the home container; the cast fails if
        // another fragment is there.
        return (ProjectNewFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /** Starts the loan simulation of a product as its tile does, once its simulations have come. */
    private NewProjectLoanSimulationFragment loanSimulation(HomeActivity home, String productId) {
        // Built directly with the tile's intent rather than through a click, and the fragment is
        // found by the tag the activity uses.
        FragmentActivity activity = Robolectric.buildActivity(NewProjectLoanSimulationActivity.class,
                NewProjectLoanSimulationActivity.createIntent(home, productId)).setup().get();
        NewProjectLoanSimulationFragment screen = (NewProjectLoanSimulationFragment)
                activity.getSupportFragmentManager().findFragmentByTag("LOAN_SIMULATION_FRAGMENT_TAG");
        waitForSimulations(screen);
        return screen;
    }

    private static void waitForSimulations(Fragment screen) {
        // Ready means three things: the view exists, the duration seek bar is enabled and the
        // refund cost text is non-empty. The seek bar stays disabled until the simulations arrive.
        waitUntil("the simulations show", () -> screen.getView() != null
                && screen.requireView().findViewById(R.id.new_projects_simulation_seekbar).isEnabled()
                && text(screen.requireView(), R.id.new_projects_simulation_refund_cost).length() > 0);
    }

    @Test
    public void thePickerHidesTheAgileTileFromARevolvingHolderAndStartsTheLoanSimulation() {
        HomeActivity home = login(true);
        View tiles = picker(home).requireView();

        // With the revolving contract kept, the agile tile must be gone.
        assertEquals(View.GONE, tiles.findViewById(R.id.new_projects_agile_view).getVisibility());
        assertEquals(home.getString(R.string.new_projects_vehicle_loan_title),
                text(tiles.findViewById(R.id.new_projects_vehicle_view), R.id.new_projects_tile_title));
        // The work tile's simulate button must start the loan simulation for the work product id.
        tiles.findViewById(R.id.new_projects_work_view).findViewById(R.id.new_projects_simulate).performClick();
        NewProjectLoanSimulationActivity simulation = Started.follow(home, NewProjectLoanSimulationActivity.class);
        assertEquals("PBTRAVAUX", simulation.getIntent().getStringExtra("projectId"));
    }

    /** The agile tile's simulation, by its tabs' product ids, once their simulations have come. */
    private static Map<String, Fragment> agileTabs(HomeActivity home, ProjectNewFragment picker) {
        // Clicks the agile tile's simulate button, then collects every fragment of the started
        // tabbed activity, keyed by its projectId argument.
        View agile = picker.requireView().findViewById(R.id.new_projects_agile_view);
        agile.findViewById(R.id.new_projects_simulate).performClick();
        NewProjectRevolvingSimulationActivity tabs = Started.follow(home, NewProjectRevolvingSimulationActivity.class);
        Map<String, Fragment> pages = new HashMap<>();
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            // Each page waits for its own simulations, so the map holds only pages that show a
            // refund cost.
            waitForSimulations(page);
            pages.put(page.requireArguments().getString("projectId"), page);
        }
        return pages;
    }

    @Test
    public void aCustomerWithoutRevolvingSimulatesTheAgileCreditOnBothTabs() {
        HomeActivity home = login(false);
        ProjectNewFragment picker = picker(home);
        // Without revolving contracts, the agile tile is visible again.
        assertEquals(View.VISIBLE, picker.requireView().findViewById(R.id.new_projects_agile_view).getVisibility());
        Map<String, Fragment> pages = agileTabs(home, picker);

        Fragment above = pages.get("CRAGILE+1500");
        Fragment under = pages.get("CRAGILE-1500");
        // Amounts from the middle of the bounds, durations from the middle of the list.
        assertEquals(monthly(3750, 24, 12.9), text(above.requireView(), R.id.new_projects_simulation_refund_cost));
        // The lower tab uses different bounds and rate than the upper one, and shows the second
        // input explanation string.
        assertEquals(monthly(999, 12, 19.5), text(under.requireView(), R.id.new_projects_simulation_refund_cost));
        assertEquals(home.getString(R.string.new_projects_simulation_input_explanation2),
                text(under.requireView(), R.id.new_projects_simulation_description));
    }

    @Test
    public void theAgileSynthesisShowsItsFixedRateAndMailsTheRevolvingSimulation() {
        HomeActivity home = login(false);
        Fragment above = agileTabs(home, picker(home)).get("CRAGILE+1500");
        above.requireView().findViewById(R.id.new_projects_simulation_synthesis).performClick();
        // The synthesis is started from the tab's activity, not from home, so it is followed from
        // there.
        NewProjectSynthesisActivity synthesis = Started.follow(above.requireActivity(), NewProjectSynthesisActivity.class);

        assertEquals(home.getString(R.string.new_projects_synthesis_taeg_fixed),
                text(synthesis.findViewById(R.id.new_projects_synthesis_item_6), R.id.item_simulation_title));
        // The monthly-payment title is built from the template with 23 as its argument.
        assertEquals(home.getString(R.string.common_monthly_payment_template, "23"),
                text(synthesis.findViewById(R.id.new_projects_synthesis_item_4), R.id.item_simulation_title));
        assertEquals("Taux fixe de 12.9 % l'an", text(synthesis.findViewById(android.R.id.content),
                R.id.new_projects_synthesis_agile_description));
        synthesis.findViewById(R.id.new_projects_synthesis_send_email).performClick();
        // The send button is disabled once the mail has gone, so its state is the completion
        // signal.
        waitUntil("the mail is sent", () -> !synthesis.findViewById(R.id.new_projects_synthesis_send_email).isEnabled());
        // The mail request path carries the customer id and the agile product id, and the last
        // mail in the outbox carries the amount and duration.
        assertTrue(stub.state().requests.stream().anyMatch(r -> r.contains("project/revolving/mail/100001/CRAGILE+1500/")));
        assertTrue(stub.state().outbox.get(stub.state().outbox.size() - 1).text().contains("3750 € sur 24 mois"));
    }

    @Test
    public void theLoanSimulationShowsThePaymentOfTheDurationSlidTo() {
        HomeActivity home = login(true);
        View screen = loanSimulation(home, "PBPERSO").requireView();

        // A personal loan shows no vehicle age field.
        assertEquals(View.GONE, screen.findViewById(R.id.new_projects_vehicle_age_container).getVisibility());
        assertEquals(monthly(25500, 48, 5.9), text(screen, R.id.new_projects_simulation_refund_cost));
        // The seek bar labels show the shortest and longest durations, 12 and 84 months.
        assertEquals(home.getString(R.string.common_month_template, 12), text(screen, R.id.new_projects_simulation_seekbar_min));
        assertEquals(home.getString(R.string.common_month_template, 84), text(screen, R.id.new_projects_simulation_seekbar_max));

        SeekBar seekBar = screen.findViewById(R.id.new_projects_simulation_seekbar);
        // Moving the bar to progress 0 and calling onStopTrackingTouch by hand stands in for a
        // drag ending. The duration then snaps to the 12-month minimum and the payment is
        // recomputed for it.
        seekBar.setProgress(0);
        ((NewProjectsSimulationSeekBar) screen.findViewById(R.id.new_projects_simulation_edit_duration)).onStopTrackingTouch(seekBar);
        assertEquals(home.getString(R.string.common_month_template, 12), text(screen, R.id.new_projects_simulation_seekbar_textview));
        assertEquals(monthly(25500, 12, 5.9), text(screen, R.id.new_projects_simulation_refund_cost));
    }

    @Test
    public void anAmountBeyondTheContextsBoundIsSimulatedAtTheBound() {
        HomeActivity home = login(true);
        View screen = loanSimulation(home, "PBPERSO").requireView();

        EditText amount = screen.findViewById(R.id.current_amount);
        amount.setText("80000");
        // The amount is committed by the keyboard's done action. An amount above the 50 000 bound
        // is replaced by the bound, in the payment and in the field.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("the bound's simulations show",
                () -> monthly(50000, 48, 5.9).equals(text(screen, R.id.new_projects_simulation_refund_cost)));
        assertEquals("50000", amount.getText().toString());
    }

    @Test
    public void aCarLoanAsksTheVehicleAgeAndItsRateFollowsIt() {
        HomeActivity home = login(true);
        View screen = loanSimulation(home, "PBAUTMOT").requireView();

        // The car loan shows the vehicle age field. Choosing the older vehicle raises the rate
        // from 4.9 % to 6.3 % for the same amount and duration.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.new_projects_vehicle_age_container).getVisibility());
        assertEquals(monthly(39000, 48, 4.9), text(screen, R.id.new_projects_simulation_refund_cost));
        assertEquals("5 ans et plus", text(screen, R.id.new_projects_vehicle_age_above));
        screen.findViewById(R.id.new_projects_vehicle_age_above).performClick();
        waitUntil("the older vehicle's simulations show",
                () -> monthly(39000, 48, 6.3).equals(text(screen, R.id.new_projects_simulation_refund_cost)));
    }

    /** The synthesis of the personal loan's default simulation (25 500 € over 48 months). */
    private NewProjectSynthesisActivity synthesis(HomeActivity home) {
        NewProjectLoanSimulationFragment simulation = loanSimulation(home, "PBPERSO");
        simulation.requireView().findViewById(R.id.new_projects_simulation_synthesis).performClick();
        return Started.follow(simulation.requireActivity(), NewProjectSynthesisActivity.class);
    }

    /** Subscribes online from the synthesis: the subscription screen, on the token the stub made. */
    private NewProjectWebSubscriptionActivity subscribe(NewProjectSynthesisActivity synthesis) {
        // The camera permission is granted before the button is clicked, so the subscription
        // screen opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        synthesis.findViewById(R.id.btn_web_subscription).performClick();
        return Started.follow(synthesis, NewProjectWebSubscriptionActivity.class);
    }

    @Test
    public void theSynthesisMailsTheSimulationAndOpensTheSubscriptionWithItsToken() {
        HomeActivity home = login(true);
        NewProjectSynthesisActivity synthesis = synthesis(home);

        assertEquals(home.getString(R.string.common_month_template, 48),
                text(synthesis.findViewById(R.id.new_projects_synthesis_item_3), R.id.item_simulation_value));
        synthesis.findViewById(R.id.new_projects_synthesis_send_email).performClick();
        waitUntil("the mail is sent", () -> !synthesis.findViewById(R.id.new_projects_synthesis_send_email).isEnabled());
        StubState.Message mail = stub.state().outbox.get(stub.state().outbox.size() - 1);
        assertEquals("jeanne.martin@example.fr", mail.to());
        assertTrue(mail.text(), mail.text().contains("25500 € sur 48 mois"));

        NewProjectWebSubscriptionActivity subscription = subscribe(synthesis);
        // The stub records the token it issued; the first key is the one expected in the URL.
        String token = stub.state().subscriptionTokens.keySet().iterator().next();
        // The URL carries the simulation's amount and duration, a provenance made of a prefix and
        // the product id, and the token last.
        assertEquals(stub.origin() + "/souscription/?q6=web_lender&x1=crs&carte=S&origin=app&amount=25500&dueNumber=48"
                        + "&provenanceId=APP-PBPERSO&t0=" + token,
                shadowOf((WebView) subscription.findViewById(R.id.webview_main)).getLastLoadedUrl());
    }

    @Test
    public void aPdfThePageHandsOverIsSavedAndNotified() throws Exception {
        HomeActivity home = login(true);
        NewProjectWebSubscriptionActivity subscription = subscribe(synthesis(home));
        byte[] pdf;
        // The PDF bytes are fetched from the stub over plain HTTP so the saved file can be
        // compared byte for byte.
        try (InputStream in = new URL(stub.origin() + "/files/PDF/contrat.pdf").openStream()) {
            pdf = in.readAllBytes();
        }

        JavaScriptInterface page = (JavaScriptInterface)
                shadowOf((WebView) subscription.findViewById(R.id.webview_main)).getJavascriptInterface("Android");
        // Calls the bridge that the web view exposes under the name Android, as the page would,
        // with a base64 data URL of the PDF.
        page.getBase64FromBlobData("data:application/pdf;base64," + Base64.encodeToString(pdf, Base64.NO_WRAP));

        File[] saved = subscription.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // Exactly one file must land in the app's external downloads directory, with the same
        // bytes.
        assertEquals(1, saved.length);
        assertTrue(Arrays.equals(pdf, Files.readAllBytes(saved[0].toPath())));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        // The first notification posted must use the default channel, and that channel must exist.
        assertEquals("fcm_channel_default", notice.getChannelId());
        assertNotNull(notifications.getNotificationChannel(notice.getChannelId()));
    }

    /** The camera the page's file picker offers writes the photo through the app's provider; the page gets it. */
    @Test
    public void thePickersCameraWritesThroughTheAppsProvider() throws Exception {
        HomeActivity home = login(true);
        NewProjectWebSubscriptionActivity subscription = subscribe(synthesis(home));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView page = subscription.findViewById(R.id.webview_main);
        // Single-slot array so the file chooser callback can store the picked URIs from inside the
        // lambda.
        Uri[][] picked = new Uri[1][];
        // Calls onShowFileChooser with hand-made params that ask for a single image with capture
        // enabled. In that case the client offers a camera intent among the chooser's initial
        // intents.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });

        Intent chooser = shadowOf(subscription).getNextStartedActivity();
        // The camera intent's output URI is taken from the first initial intent of the chooser.
        Uri output = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // Writing through the content resolver plays the camera. Sending RESULT_OK with an empty
        // intent then makes the client hand that URI to the page, and the bytes are read back from
        // the file behind it.
        try (OutputStream camera = subscription.getContentResolver().openOutputStream(output)) {
            camera.write(new byte[] {1, 2, 3});
        }
        shadowOf(subscription).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertTrue(Arrays.equals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(picked[0][0].getPath()).toPath())));
    }

    /** Leaves the subscription by the up button, confirmed. */
    private static void leave(NewProjectWebSubscriptionActivity subscription) {
        shadowOf(subscription).clickMenuItem(android.R.id.home);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the subscription closes", subscription::isFinishing);
    }

    @Test
    public void leavingTheSubscriptionRestartsTheAppOnlyOnceTheSessionHasExpired() {
        HomeActivity home = login(true);
        NewProjectSynthesisActivity synthesis = synthesis(home);
        NewProjectWebSubscriptionActivity subscription = subscribe(synthesis);
        leave(subscription);
        // With a live session, leaving the subscription must not restart the app.
        assertNull(Started.intent(subscription, LaunchActivity.class));

        subscription = subscribe(synthesis);
        // Revoking every stub session stands in for an expired session, so the second exit must
        // start the launch activity.
        stub.state().sessionsByRefreshToken.values().forEach(s -> s.revoked = true);
        leave(subscription);
        assertNotNull(Started.intent(subscription, LaunchActivity.class));
    }

    @Test
    public void theInsuranceLinkOfTheSynthesisOpensTheBorrowerPageWithoutTheCallFooter() {
        HomeActivity home = login(true);
        NewProjectSynthesisActivity synthesis = synthesis(home);
        synthesis.findViewById(R.id.new_projects_synthesis_insurance_infos).performClick();
        InsuranceBorrowerActivity borrower = Started.follow(synthesis, InsuranceBorrowerActivity.class);

        assertEquals(stub.origin() + "/fr/sites/mobile-lender/assurance-emprunteur.html",
                shadowOf((WebView) borrower.findViewById(R.id.insurance_borrower_webview)).getLastLoadedUrl());
        // Opened from the synthesis, the borrower page hides its call footer.
        assertEquals(View.GONE, borrower.findViewById(R.id.insurance_recall_footer).getVisibility());
    }

    @Test
    public void aTilesHelpShowsTheProductsPage() throws Exception {
        HomeActivity home = login(false);
        // The help button of the agile tile opens a page named after the product id of that tile.
        picker(home).requireView().findViewById(R.id.new_projects_agile_view).findViewById(R.id.new_projects_show_more).performClick();
        NewProjectHelpActivity help = Started.follow(home, NewProjectHelpActivity.class);

        String url = shadowOf((WebView) help.findViewById(R.id.new_projects_help_webview)).getLastLoadedUrl();
        assertEquals(stub.origin() + "/fr/sites/mobile-lender/CRAGILE-1500.html", url);
        // The page is also fetched, to check that the stub serves the product's heading.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes()).contains("<h1>CRAGILE 1500</h1>"));
        }
    }
}
