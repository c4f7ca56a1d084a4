/*
 * Checks the e-document settings screen under Robolectric against a stub server whose seed
 * customer has one contract subscribed. The open method logs in and waits for the manager screen
 * with its lists laid out. The inRow method finds a contract's row by its identifier label. Tests
 * move from the manager screen to the subscription or unsubscription screens, then to the success
 * screen. Each outcome is asserted both on screen and in the stub's contract records, which
 * contract reads back.
 */
package fr.selmevo.android.v3.feature.logged.customer;

import static fr.selmevo.android.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.v3.feature.logged.customer.demat.CustomerDematActivity;
import fr.selmevo.android.v3.feature.logged.customer.demat.ui.manager.DematManagerFragment;
import fr.selmevo.android.v3.feature.logged.customer.demat.ui.subscription.CDSubscriptionFragment;
import fr.selmevo.android.v3.feature.logged.customer.demat.ui.success.DematSuccessFragment;
import fr.selmevo.android.v3.feature.logged.customer.demat.ui.unsubscription.CDUnsubscriptionFragment;
import fr.selmevo.stub.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** H-2: e-documents per contract, subscribe with an e-mail typed twice, unsubscribe, the notice. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDematTest extends AppTest {

    /** Logs in and opens the screen as the settings list does; the seed has one contract subscribed. */
    private CustomerDematActivity open() {
        // The intent is built from the home activity returned by the login, as the settings list
        // would do.
        CustomerDematActivity activity = Robolectric.buildActivity(CustomerDematActivity.class,
                CustomerDematActivity.createIntent(Login.loginAs("jeanne.martin@example.fr"))).setup().get();
        // The manager fragment shows before its data arrives, so the wait also requires the scroll
        // container to be visible.
        waitUntil("the subscriptions show", () -> Screens.showing(activity, DematManagerFragment.class)
                && view(activity, R.id.scroll_main).getVisibility() == View.VISIBLE);
        return activity;
    }

    private StubState.Contract contract(String id) {
        // Fails with NoSuchElementException if the seed has no contract with that id.
        return stub.state().customer("100001").contracts.stream().filter(k -> k.contractId.equals(id)).findFirst().get();
    }

    /** A view of the row of a list that shows the given contract. */
    private static View inRow(CustomerDematActivity activity, int list, String contractId, int id) {
        RecyclerView recycler = view(activity, list);
        // Robolectric does not lay out the list by itself, so it is measured and laid out on a
        // fixed 1080 by 1920 frame. Otherwise no child rows would exist to search.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // Matches rows by containment, so an id that is part of another contract's label would
            // also match. The first such row wins.
            if (((TextView) row.findViewById(R.id.label_identifier)).getText().toString().contains(contractId)) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no row of contract " + contractId);
    }

    private void subscribeTheLoan(CustomerDematActivity activity) {
        inRow(activity, R.id.list_unsubscribed, "5000100001", R.id.action_subscribe).performClick();
        waitUntil("the subscription screen shows", () -> Screens.showing(activity, CDSubscriptionFragment.class));
    }

    @Test
    public void subscribeWithAnEmailTypedTwiceThenUnsubscribe() {
        CustomerDematActivity activity = open();
        // One subscribed contract at first, as seeded.
        assertEquals(1, ((RecyclerView) view(activity, R.id.list_subscribed)).getAdapter().getItemCount());
        subscribeTheLoan(activity);
        // The first field is prefilled with the login address.
        assertEquals("jeanne.martin@example.fr", ((TextView) view(activity, R.id.input_email_1_val)).getText().toString());
        Screens.type(activity, R.id.input_email_1_val, "jeanne.pro@example.fr");
        // The confirmation differs only in letter case and is still accepted. The success screen
        // and the stub keep the first field's form.
        Screens.type(activity, R.id.input_email_2_val, "Jeanne.Pro@example.fr");
        waitUntil("the button is enabled", () -> view(activity, R.id.action_ok).isEnabled());
        view(activity, R.id.action_ok).performClick();

        waitUntil("the success screen shows", () -> Screens.showing(activity, DematSuccessFragment.class));
        assertEquals("jeanne.pro@example.fr", ((TextView) view(activity, R.id.label_email_val)).getText().toString());
        assertTrue(contract("5000100001").dematSubscribed);
        assertEquals("jeanne.pro@example.fr", contract("5000100001").dematEmail);

        view(activity, R.id.action_ok).performClick();
        // Back on the manager screen, the wait lasts until the subscribed list has grown to two
        // rows.
        waitUntil("both contracts show as subscribed", () -> Screens.showing(activity, DematManagerFragment.class)
                && view(activity, R.id.scroll_main).getVisibility() == View.VISIBLE
                && ((RecyclerView) view(activity, R.id.list_subscribed)).getAdapter().getItemCount() == 2);
        view(activity, R.id.action_unsubscribe).performClick();
        waitUntil("the unsubscription screen shows", () -> Screens.showing(activity, CDUnsubscriptionFragment.class));
        // The unsubscribe button stays disabled until at least one contract is ticked.
        assertFalse(view(activity, R.id.action_ok).isEnabled());
        inRow(activity, R.id.list_subscribed, "4000100001", R.id.action_check).performClick();
        waitUntil("the button is enabled", () -> view(activity, R.id.action_ok).isEnabled());
        view(activity, R.id.action_ok).performClick();

        waitUntil("the success screen shows", () -> Screens.showing(activity, DematSuccessFragment.class));
        // Only the ticked contract is unsubscribed; the newly subscribed loan stays subscribed.
        assertFalse(contract("4000100001").dematSubscribed);
        assertTrue(contract("5000100001").dematSubscribed);
    }

    /** Unticking the only subscribed contract disables the unsubscription again. */
    @Test
    public void untickingTheContractDisablesTheUnsubscription() {
        CustomerDematActivity activity = open();
        view(activity, R.id.action_unsubscribe).performClick();
        waitUntil("the unsubscription screen shows", () -> Screens.showing(activity, CDUnsubscriptionFragment.class));
        inRow(activity, R.id.list_subscribed, "4000100001", R.id.action_check).performClick();
        waitUntil("the button is enabled", () -> view(activity, R.id.action_ok).isEnabled());
        // A second click on the same box unticks it, and with nothing ticked the button is
        // disabled again.
        inRow(activity, R.id.list_subscribed, "4000100001", R.id.action_check).performClick();
        waitUntil("the button is disabled", () -> !view(activity, R.id.action_ok).isEnabled());
    }

    @Test
    public void noticeIsDownloadedThroughTheServerSettingAndOpened() throws Exception {
        CustomerDematActivity activity = open();
        view(activity, R.id.action_top_legals).performClick();

        Intent[] opened = new Intent[1];
        // Keeps taking started intents until a view intent appears, since other intents may come
        // first.
        waitUntil("a viewer is asked to open the notice", () -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(opened[0].getAction()));
        assertEquals("application/pdf", opened[0].getType());
        File notice = new File(activity.getFilesDir(), "selmevo_notice_edocument");
        // The notice is saved under a fixed name in the app's files directory, and its first bytes
        // must be a PDF header. The stub's request log proves it came from the server's notice
        // path.
        assertTrue(new String(Files.readAllBytes(notice.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        assertTrue(stub.state().requests.contains("GET /files/PDF/Notice%20E-SERVICES.pdf -> 200"));
    }

    /** A malformed address or two differing ones are refused on screen; nothing is sent. */
    @Test
    public void badOrDifferingEmailsAreRefused() {
        CustomerDematActivity activity = open();
        subscribeTheLoan(activity);

        // An address with no top-level domain gets the format error on the first field and keeps
        // the button disabled.
        Screens.type(activity, R.id.input_email_1_val, "jeanne.pro@example");
        Screens.type(activity, R.id.input_email_2_val, "jeanne.pro@example");
        assertEquals(activity.getString(R.string.log_demat_subscribe_label_email_error_format),
                String.valueOf(((TextView) view(activity, R.id.input_email_1_val)).getError()));
        assertFalse(view(activity, R.id.action_ok).isEnabled());

        Screens.type(activity, R.id.input_email_1_val, "jeanne.pro@example.fr");
        Screens.type(activity, R.id.input_email_2_val, "jeanne.perso@example.fr");
        // Once the first address is valid its error clears, and the mismatch error is set on the
        // second field.
        assertNull(((TextView) view(activity, R.id.input_email_1_val)).getError());
        assertEquals(activity.getString(R.string.log_demat_subscribe_label_email_error_mismatch),
                String.valueOf(((TextView) view(activity, R.id.input_email_2_val)).getError()));
        assertFalse(view(activity, R.id.action_ok).isEnabled());
        // Nothing has reached the stub, so the loan is still not subscribed.
        assertFalse(contract("5000100001").dematSubscribed);
    }
}
