/*
 * Provides the shared helpers that the contract, loan and dossier tests use to reach the contracts
 * screen, and tests the screen itself. login() goes from the launch screen through the identifier
 * and password to a set-up HomeActivity, and keeps its controller so callers can drive its
 * lifecycle. contracts() waits until the home container holds the contracts fragment. showTab()
 * selects a tab and waits until the pager has moved there and a page is shown. The tests check the
 * tab order and page types, and the purchase link stored in preferences. That link must be set
 * before login, since the contracts screen acts on it when it is shown.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.arbitrate.RevArbitrateListActivity;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** B-2: one tab per dossier and contract, and the arbitrate-purchase link. */
@RunWith(RobolectricTestRunner.class)
public class ContractsFragmentTest extends AppTest {

    /** Logs in and returns the home screen's controller (Login.loginAs, keeping the controller). */
    public static ActivityController<HomeActivity> login(String identifier) {
        // Marks the first launch as done so the flow starts at identification.
        PrefHelper.setFirstLaunch(false);
        LaunchActivity launch = Login.startAtIdentification();
        Login.identify(launch, identifier);
        Login.enterPassword(launch, Login.PASSWORD);
        // The home screen is built from the intent that the launch activity started after the
        // password, so the session it carries is the one the login made.
        return Robolectric.buildActivity(HomeActivity.class, Login.nextStartedActivity(launch)).setup();
    }

    /** The contracts screen of a home screen, once shown. */
    public static ContractsFragment contracts(ActivityController<HomeActivity> controller) {
        HomeActivity home = controller.get();
        // The container can briefly hold another fragment, or nothing, before the contracts screen
        // replaces it.
        waitUntil("the contracts show",
                () -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof ContractsFragment);
        return (ContractsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    public static ContractsFragment contracts(String identifier) {
        return contracts(login(identifier));
    }

    /** The page the pager shows. */
    public static Fragment page(ContractsFragment contracts) {
        // Picks the first child fragment that is both resumed and has the user-visible hint, so
        // pages kept alive beside the current one are skipped. Returns null while no page
        // qualifies.
        return contracts.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getUserVisibleHint() && f.isResumed()).findFirst().orElse(null);
    }

    /** Shows the tab at that position and returns its page. */
    public static Fragment showTab(ContractsFragment contracts, int position) {
        ((TabLayout) contracts.requireView().findViewById(R.id.contracts_tablayout)).getTabAt(position).select();
        // Both conditions are needed. A page can be shown before the pager's current item has
        // reached the requested position, and the position can change before its page is resumed.
        waitUntil("the page shows", () -> page(contracts) != null
                && ((ViewPager) contracts.requireView().findViewById(R.id.contracts_viewpager)).getCurrentItem() == position);
        return page(contracts);
    }

    @Test
    public void tabsShowRevolvingDossiersLoanDossiersRevolvingContractsThenLoans() {
        ContractsFragment contracts = contracts("nicolas.girard@example.fr");
        TabLayout tabs = contracts.requireView().findViewById(R.id.contracts_tablayout);
        List<String> titles = List.of("Carte Selmevo", "Prêt personnel", "Crédit renouvelable", "Prêt auto", "Paiement en 4 fois");
        List<Class<?>> pages = List.of(DossierRevolvingFragmentV2.class, DossierLoanFragment.class,
                ContractRevolvingFragment.class, ContractLoanFragment.class, ContractLoanNxcbFragment.class);
        assertEquals(titles.size(), tabs.getTabCount());
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(titles.get(i), tabs.getTabAt(i).getText().toString());
            // Showing each tab in turn also proves that every tab has the page class listed at the
            // same index, from the two dossiers through to the NXCB loan.
            assertEquals(pages.get(i), showTab(contracts, i).getClass());
        }
    }

    /** The link's purchase is on the revolving contract: its tab is selected and the repayment choice opens. */
    @Test
    public void arbitrateLinkSelectsTheContractTabAndOpensThePurchase() {
        // The key is stored before login, so the contracts screen finds it when it first shows.
        PrefHelper.setFdlKeyPurchase("PA-100010-1");
        ContractsFragment contracts = contracts("nicolas.girard@example.fr");
        Intent[] started = new Intent[1];
        // The array keeps the started intent for the checks below, since getNextStartedActivity
        // consumes it.
        waitUntil("the purchase opens", () -> (started[0] = shadowOf(contracts.requireActivity()).getNextStartedActivity()) != null);
        assertEquals(RevArbitrateListActivity.class.getName(), started[0].getComponent().getClassName());
        // Position 2 is the revolving contract tab, 4000100010, which holds the linked purchase.
        assertEquals(2, ((ViewPager) contracts.requireView().findViewById(R.id.contracts_viewpager)).getCurrentItem());
        assertTrue(started[0].getExtras().toString().contains("4000100010"));
        // Reading the key back as null shows that the screen cleared it after acting on it.
        assertNull("the link is used once", PrefHelper.getFdlKeyPurchase());
    }

    /** A purchase already repaid otherwise: the reason is shown and nothing opens. */
    @Test
    public void arbitrateLinkOfARepaidPurchaseShowsTheReason() {
        // Every operation that has a purchase token is marked as arbitrated, and every other
        // operation is marked as not arbitrated. The linked purchase therefore counts as already
        // repaid.
        stub.state().home.operations("4000100010").forEach(o -> o.arbitrated = o.purchaseToken != null);
        PrefHelper.setFdlKeyPurchase("PA-100010-1");
        stub.state().customer("100010").enrollmentId = null; // no enrolment record, no SCAD prompt
        ContractsFragment contracts = contracts("nicolas.girard@example.fr");
        // The message is the latest dialog only because the enrolment prompt was turned off above.
        waitUntil("the reason shows", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Cet achat a déjà été étalé.", message.getText().toString());
        // Null means no arbitration screen, or any other activity, was started.
        assertNull(shadowOf(contracts.requireActivity()).getNextStartedActivity());
    }
}
