/*
 * Checks the revolving contract page, reached as tab 2 of customer 100010's contracts screen. The
 * first test covers the figures shown, the statement download and viewer, and the redirect dialog.
 * The second test covers the modal order across reloads. revolving() logs in and keeps the home
 * controller in a field. refresh() later pauses and resumes that controller to make the page read
 * the contract again, so revolving() must run first in each test. Progress is judged by counting
 * the stub's recorded read requests for this contract. Several waits give the main thread time to
 * run between steps.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import static fr.selmevo.android.ui.fragment.impl.contract.ContractsFragmentTest.contracts;
import static fr.selmevo.android.ui.fragment.impl.contract.ContractsFragmentTest.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.linearlistview.LinearListView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.R;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** B-3: the revolving contract read from the stub, its statement, and its modals. */
@RunWith(RobolectricTestRunner.class)
public class ContractRevolvingFragmentTest extends AppTest {

    private int reads() {
        // Counts only recorded requests for this contract's read that end in 200. refresh()
        // compares this count before and after a resume, so it waits for a new matching entry and
        // not merely for any attempt.
        return (int) stub.state().requests.stream().filter(r -> r.contains("readWithOperations/100010/4000100010") && r.endsWith("200")).count();
    }

    /**
     * Set by revolving() and used by refresh(). It stays null until revolving() has run.
     */
    private ActivityController<HomeActivity> home;

    /**
     * Returns the page only once a read has been recorded and the modal layout is visible. Both
     * tests start from that modal state.
     */
    private Fragment revolving() {
        stub.state().customer("100010").enrollmentId = null; // no enrolment record, no SCAD prompt
        home = ContractsFragmentTest.login("nicolas.girard@example.fr");
        ContractsFragment contracts = contracts(home);
        Fragment page = showTab(contracts, 2);
        waitUntil("the contract is read", () -> reads() > 0);
        waitUntil("the contract shows", () -> page.requireView().findViewById(R.id.layout_modale).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Taps a view of the page. */
    public static void tap(Fragment page, int id) {
        tap(page.requireView().findViewById(id));
    }

    /** Taps a view between two runs of the main thread (ButterKnife's taps wait for it). */
    public static void tap(View view) {
        // These two waits have conditions that always hold. They serve only to let the main thread
        // run, once before the click and once after it, so work the click posts has finished when
        // this returns.
        waitUntil("the main thread is idle", () -> true);
        view.performClick();
        waitUntil("the tap is handled", () -> true);
    }

    private static String text(Fragment page, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void contractShowsTheServerFiguresAndDownloadsItsStatement() throws Exception {
        Fragment page = revolving();
        // Contract index 0 of the stub customer is the revolving one, and its balance is the
        // amount shown as available.
        double available = stub.state().customer("100010").contracts.get(0).balanceAmount;
        assertEquals(ContractHelper.formatEuroAmount(available).toString(), text(page, R.id.contract_revolving_amount));
        assertEquals(3, ((LinearListView) page.requireView().findViewById(R.id.contract_transactions)).getChildCount());
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.contract_revolving_special_operations_container).getVisibility());
        // The formatted amount may carry a no-break or narrow no-break space before the euro sign.
        // Both are turned into plain spaces so the comparison does not depend on which one the
        // formatter uses.
        assertEquals("420,00 €", text(page, R.id.contract_revolving_with_special_ops).replace('\u00a0', ' ').replace('\u202f', ' '));

        // The download button is tapped after the statement section has been expanded.
        tap(page, R.id.action_statement_expand);
        tap(page, R.id.action_statement_download);
        Intent[] viewer = new Intent[1];
        // A one-element array lets the lambda keep the intent. getNextStartedActivity consumes it,
        // so calling it a second time would not return it again.
        waitUntil("the statement opens", () -> (viewer[0] = shadowOf(page.requireActivity()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        assertEquals("content", viewer[0].getData().getScheme());
        // The viewer's content URI names the saved file by its last segment, and the file is in
        // the app's files directory. Reading it back proves the bytes on disk came from the stub's
        // statement for 4000100010.
        File saved = new File(page.requireContext().getFilesDir(), viewer[0].getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("Releve 4000100010"));

        tap(page, R.id.action_statement_redirect);
        // The dialog is looked up among the page's child fragments and must also be resumed, so a
        // dialog still being added does not count.
        waitUntil("the redirect dialog shows", () -> page.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RedirectDialogFragment && f.isResumed()));
    }

    /** The purchase to repay otherwise comes first, then the card order; each once. */
    @Test
    public void arbitrationModalComesBeforeTheCardOrderOne() {
        Fragment page = revolving();
        // The first modal names the stub purchase that can still be repaid otherwise. Tapping
        // later only hides it.
        assertEquals(page.getString(R.string.rev_arbitrate_modale_title_purchase, "ELECTROMENAGER LUMEN"), text(page, R.id.tv_modale_title));
        page.requireView().findViewById(R.id.btn_modale_later).performClick();
        assertEquals(View.GONE, page.requireView().findViewById(R.id.layout_modale).getVisibility());

        // After a reload, the card order modal takes the first modal's place. After the next
        // reload no modal remains, which shows that each modal is offered only once.
        refresh(page);
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.layout_modale).getVisibility());
        assertEquals(page.getString(R.string.rev_order_card_modale_label_title), text(page, R.id.tv_modale_title));
        page.requireView().findViewById(R.id.btn_modale_later).performClick();

        refresh(page);
        assertEquals(View.GONE, page.requireView().findViewById(R.id.layout_modale).getVisibility());
    }

    private void refresh(Fragment page) {
        int before = reads();
        // Pausing and resuming the home activity is what makes the page read the contract again.
        // The baseline is taken before, so only a newer read ends the wait.
        home.pause().resume();
        waitUntil("the contract is read again", () -> reads() > before);
        // The stub records the request before it answers: give the answer a moment to be shown.
        long shown = System.currentTimeMillis() + 1500;
        waitUntil("the answer is shown", () -> System.currentTimeMillis() > shown);
    }
}
