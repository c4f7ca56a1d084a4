/*
 * Checks which quick actions the revolving and loan contract menus list and where each one leads.
 * Tests reach a menu the way a user does. They open the contracts screen through the
 * ContractsFragmentTest helpers, pick a tab, tap its "+" header button, and build the menu
 * activity from the intent that tap started. Menu rows are mapped back to ContractMenu values by
 * their label text, so the assertions compare lists of values rather than strings.
 */
package fr.selmevo.android.ui.activity.impl;

import static fr.selmevo.android.ui.fragment.impl.contract.ContractsFragmentTest.contracts;
import static fr.selmevo.android.ui.fragment.impl.contract.ContractsFragmentTest.showTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.linearlistview.LinearListView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.R;
import fr.selmevo.android.data.constants.ContractMenu;
import fr.selmevo.android.ui.activity.impl.pause.ContractLoanPauseActivity;
import fr.selmevo.android.ui.activity.impl.pause.ContractRevolvingPauseActivity;
import fr.selmevo.android.ui.fragment.impl.contract.ContractRevolvingFragmentTest;
import fr.selmevo.android.ui.fragment.impl.contract.ContractsFragment;
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.FundTransferActivity;
import fr.selmevo.stub.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** B-6: the quick-action menus, built from the transactions the contract authorises. */
@RunWith(RobolectricTestRunner.class)
public class ContractMenuActivityTest extends AppTest {

    /** Opens the "+" menu of the contract on that tab, once the server's copy is stored. */
    private static <T extends Activity> T openMenu(ContractsFragment contracts, int tab, Class<T> menu) {
        Fragment page = showTab(contracts, tab);
        // The wait follows the wall clock and ends once 1.5 s have passed since the tab showed,
        // whatever the app does meanwhile.
        long read = System.currentTimeMillis() + 1500;
        waitUntil("the contract is refreshed", () -> System.currentTimeMillis() > read);
        ContractRevolvingFragmentTest.tap(page, R.id.contract_header_add);
        Intent intent = shadowOf(page.requireActivity()).getNextStartedActivity();
        // The class name is checked before the menu is built, so a tap that started another screen
        // fails here.
        assertEquals(menu.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(menu, intent).setup().get();
    }

    private static List<ContractMenu> items(Activity menu) {
        LinearListView list = menu.findViewById(R.id.contract_menu_list);
        List<ContractMenu> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's label is compared with the label string of every ContractMenu value. A
            // row that matches none is left out, and a row that matches several adds each of them.
            CharSequence label = ((TextView) list.getChildAt(i).findViewById(R.id.contract_menu_label)).getText();
            for (ContractMenu item : ContractMenu.values()) {
                if (menu.getString(item.getLabelResId()).contentEquals(label)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    private static Intent choose(Activity menu, ContractMenu item) {
        LinearListView list = menu.findViewById(R.id.contract_menu_list);
        // The index comes from items, so it equals the child position only when every row mapped
        // to exactly one value.
        int position = items(menu).indexOf(item);
        ContractRevolvingFragmentTest.tap(list.getChildAt(position));
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void menusOfferTheAuthorisedOperationsAndOpenThem() {
        ContractsFragment contracts = contracts("nicolas.girard@example.fr");
        // Tab 2 shows this customer's revolving contract and tab 3 the loan.
        ContractRevolvingMenuActivity revolving = openMenu(contracts, 2, ContractRevolvingMenuActivity.class);
        assertEquals(List.of(ContractMenu.TRANSFER, ContractMenu.PAUSE, ContractMenu.INCREASE_CREDIT), items(revolving));
        assertEquals(ContractRevolvingPauseActivity.class.getName(), choose(revolving, ContractMenu.PAUSE).getComponent().getClassName());
        // The transfer is chosen on a second menu built from the same intent, not on the menu
        // already tapped for the pause.
        assertEquals(FundTransferActivity.class.getName(),
                choose(Robolectric.buildActivity(ContractRevolvingMenuActivity.class, revolving.getIntent()).setup().get(),
                        ContractMenu.TRANSFER).getComponent().getClassName());

        ContractLoanMenuActivity loan = openMenu(contracts, 3, ContractLoanMenuActivity.class);
        assertEquals(List.of(ContractMenu.PAUSE), items(loan));
        assertEquals(ContractLoanPauseActivity.class.getName(), choose(loan, ContractMenu.PAUSE).getComponent().getClassName());
    }

    /** A credit line not drawn at all has no payment to pause. */
    @Test
    public void undrawnCreditLineOffersNoPause() {
        StubState.Contract card = stub.state().customer("100010").contracts.get(0);
        // A balance equal to the credit amount leaves nothing drawn on the line. The stub is
        // changed before the contracts are loaded.
        card.balanceAmount = card.creditAmount;
        ContractRevolvingMenuActivity revolving = openMenu(contracts("nicolas.girard@example.fr"), 2, ContractRevolvingMenuActivity.class);
        // PAUSE drops out, while TRANSFER and INCREASE_CREDIT keep their order.
        assertEquals(List.of(ContractMenu.TRANSFER, ContractMenu.INCREASE_CREDIT), items(revolving));
    }
}
