/*
 * Drives customer 100010's contracts screen to its loan tab and then to its NXCB tab, and checks
 * both against the stub's data. On the loan tab it waits for the loan read request to reach the
 * stub. Only then does it compare the header balance with the stub contract's balance, formatted
 * with the app's euro formatter. On the NXCB tab it expects four plan rows and a visible unpaid
 * marker.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import static fr.selmevo.android.ui.fragment.impl.contract.ContractsFragmentTest.contracts;
import static fr.selmevo.android.ui.fragment.impl.contract.ContractsFragmentTest.showTab;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.linearlistview.LinearListView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.R;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.stub.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B-4: a standard loan and an NXCB loan (amortisation plan, unpaid instalments), read from the stub. */
@RunWith(RobolectricTestRunner.class)
public class ContractLoanFragmentTest extends AppTest {

    @Test
    public void loansShowTheirBalanceAndTheNxcbPlanWithItsUnpaidInstalment() {
        ContractsFragment contracts = contracts("nicolas.girard@example.fr");
        // In the stub, contract index 1 is the one the loan tab at position 3 reads, so its
        // balance is the expected header text.
        StubState.Contract car = stub.state().customer("100010").contracts.get(1);
        Fragment loan = showTab(contracts, 3);
        waitUntil("the loan is read", () -> stub.state().requests.stream().anyMatch(r -> r.contains("contract/loan/read/100010/5000100010")));
        TextView balance = loan.requireView().findViewById(R.id.contract_header_loan_day_balance_amount);
        // The text is polled rather than read once, because the request can be recorded before its
        // answer has been shown.
        waitUntil("the balance shows", () -> ContractHelper.formatEuroAmount(car.balanceAmount).toString().equals(balance.getText().toString()));

        Fragment nxcb = showTab(contracts, 4);
        LinearListView plan = nxcb.requireView().findViewById(R.id.list_transaction);
        waitUntil("the plan shows", () -> plan.getVisibility() == View.VISIBLE);
        // The plan's rows are counted only after the list becomes visible.
        assertEquals(4, plan.getChildCount());
        assertEquals(View.VISIBLE, nxcb.requireView().findViewById(R.id.view_unpaid).getVisibility());
    }
}
