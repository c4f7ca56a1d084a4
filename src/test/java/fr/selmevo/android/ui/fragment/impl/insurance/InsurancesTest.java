/*
 * Covers two routes to insurance pages. The first goes from the drawer's insurances screen, with
 * three offer tabs, to the legal information page, which must open at the anchor of the selected
 * offer. The second goes from a loan contract without insurance to the borrower insurance page,
 * where the call view is shown and the footer dials a number. Both log in as customer 100001 and
 * follow started activities with Started.follow. Pages come from the stub's origin, so the
 * expected URLs are built from stub.origin().
 */
package fr.selmevo.android.ui.fragment.impl.insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.HomeDrawer;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Started;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.ui.activity.impl.LegalInformationActivity;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.ui.activity.impl.insurance.InsuranceBorrowerActivity;
import fr.selmevo.android.ui.fragment.impl.contract.ContractLoanFragment;
import fr.selmevo.android.ui.fragment.impl.contract.ContractsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-1 and E-2: the insurance offers of the drawer and the borrower-insurance page. */
@RunWith(RobolectricTestRunner.class)
public class InsurancesTest extends AppTest {

    @Test
    public void theDrawerShowsTheThreeOffersAndLegalOpensAtTheOffersAnchor() {
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        HomeDrawer.open(home, R.string.home_drawer_insurances);
        InsurancesFragment insurances = (InsurancesFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);

        TabLayout tabs = insurances.requireView().findViewById(R.id.insurances_tablayout);
        // Three offer tabs, with the accident offer last.
        assertEquals(3, tabs.getTabCount());
        assertEquals(home.getString(R.string.insurance_accident_title), tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(1).select();
        ViewPager pager = insurances.requireView().findViewById(R.id.insurances_viewpager);
        waitUntil("the injury offer shows", () -> pager.getCurrentItem() == 1);
        // instantiateItem is used here to fetch the fragment at position 1 once the pager has
        // moved there.
        InsuranceFragment injury = (InsuranceFragment) pager.getAdapter().instantiateItem(pager, 1);
        TextView amount = injury.requireView().findViewById(R.id.insurance_monthly_amount);
        // The expected text is the formatted 7 followed directly by the euro sign, with no space
        // between them.
        assertEquals(ContractHelper.formatAmountOptionalDecimals(7d) + "€", amount.getText().toString());

        injury.requireView().findViewById(R.id.legal_information_button).performClick();
        // The legal page's anchor comes from the offer that was shown, here the injury tab.
        LegalInformationActivity legal = Started.follow(home, LegalInformationActivity.class);
        WebView page = legal.findViewById(R.id.legal_information_webview);
        assertEquals(stub.origin() + "/files/live/sites/mobile-app/files/legal-info/index.htm#Blessure.ThirdRank",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theInsuranceOfferedOnALoanShowsItsPageAndCallsFromTheFooter() {
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        ContractsFragment contracts = (ContractsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        ViewPager pager = contracts.requireView().findViewById(R.id.contracts_viewpager);
        ContractLoanFragment[] loan = new ContractLoanFragment[1];
        // The loan page may not exist yet, because the pager only creates pages near its current
        // item. Each poll scans the child fragments and, until a ContractLoanFragment turns up,
        // moves the pager one item further. Once found, the pager stops moving, and the wait ends
        // when that fragment has a view. If no loan page exists, setCurrentItem stops at the last
        // item and the wait runs out.
        waitUntil("the loan's tab is made", () -> {
            for (Fragment page : contracts.getChildFragmentManager().getFragments()) {
                loan[0] = page instanceof ContractLoanFragment ? (ContractLoanFragment) page : loan[0];
            }
            pager.setCurrentItem(pager.getCurrentItem() + (loan[0] == null ? 1 : 0));
            return loan[0] != null && loan[0].getView() != null;
        });
        View offer = loan[0].requireView().findViewById(R.id.contract_without_insurance_view);
        // The offer for a loan without insurance appears once the loan's data is shown.
        waitUntil("the loan offers its insurance", () -> offer.getVisibility() == View.VISIBLE);
        offer.findViewById(R.id.contract_without_insurance_button).performClick();
        InsuranceBorrowerActivity borrower = Started.follow(home, InsuranceBorrowerActivity.class);

        WebView page = borrower.findViewById(R.id.insurance_borrower_webview);
        assertEquals(stub.origin() + "/fr/sites/mobile-lender/assurance-emprunteur.html", shadowOf(page).getLastLoadedUrl());
        // When reached from a loan contract, the call view and its footer are shown.
        // NewProjectTest checks that the footer is hidden when the same page is reached from a
        // synthesis.
        assertEquals(View.VISIBLE, borrower.findViewById(R.id.call_insurance_view).getVisibility());
        borrower.findViewById(R.id.insurance_recall_footer).performClick();
        Intent dial = shadowOf(borrower).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The footer only opens the dialler with the number; it does not place a call.
        assertEquals("tel:0800000000", dial.getDataString());
    }
}
