/*
 * Checks the two dossier tabs of customer 100010's contracts screen. The loan dossier at tab 1 is
 * given step 3 in the stub before login, and must show that step's label in its stepper. The card
 * dossier at tab 0 must open the card advantages screen when its main action is tapped.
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

import fr.selmevo.android.AppTest;
import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.impl.soclear.SoclearCardAdvantagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B-5: the dossiers in progress, a loan one with its granting stepper and a card one. */
@RunWith(RobolectricTestRunner.class)
public class DossierFragmentsTest extends AppTest {

    @Test
    public void loanDossierShowsItsStepAndCardDossierLeadsToTheAdvantages() {
        // Changed before login so the first read already returns step 3.
        stub.state().home.dossiers("100010").get(1).step = 3;
        ContractsFragment contracts = contracts("nicolas.girard@example.fr");
        Fragment loan = showTab(contracts, 1);
        TextView step = loan.requireView().findViewById(R.id.dossier_stepper_description);
        // Polled, because the label arrives with the dossier's answer after the tab shows.
        waitUntil("the step shows", () -> "Crédit accordé".contentEquals(step.getText()));
        assertEquals(View.VISIBLE, loan.requireView().findViewById(R.id.dossier_stepper_parent_view).getVisibility());

        Fragment card = showTab(contracts, 0);
        // Uses the tap that lets the main thread run on both sides of the click, so the started
        // activity is already recorded when it is read on the next line.
        ContractRevolvingFragmentTest.tap(card, R.id.action_main);
        Intent started = shadowOf(card.requireActivity()).getNextStartedActivity();
        assertEquals(SoclearCardAdvantagesActivity.class.getName(), started.getComponent().getClassName());
        // The advantages screen receives the page path in its extras.
        assertTrue(started.getExtras().toString().contains("/fr/sites/mobile-app/avantages-carte-selmevo"));
    }
}
