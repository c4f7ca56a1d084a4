/*
 * Robolectric tests of the fund transfer from the stub customer's revolving contract, from the
 * simulation screen through the modality list and summary to success. The open helper logs in and
 * starts FundTransferActivity on one contract. The enter, askModalities, pick and toSummary
 * helpers then reproduce user steps and must be called in that order, except when no offers exist.
 * Assertions read formatted texts on the screen and the stub's shared state, namely contract
 * balances and the transfers list, which tests also change to trigger the offer-less and refused
 * cases. The modality list is laid out by hand each time it is read so that its view holders
 * exist.
 */
package fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.simulation.FTSimulationFragment;
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.success.FTSuccessFragment;
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.summary.FTSummaryFragment;
import fr.selmevo.stub.StubState;
import fr.selmevo.stub.TransferState;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** C-2: a fund transfer from Jeanne's revolving contract (1 850 € available), simulation to success. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferTest extends AppTest {

    /**
     * Contract id of the stub customer's revolving contract, passed to FundTransferActivity.start.
     */
    private static final String CONTRACT = "4000100001";
    /** Positions in the modality list: the offers as the server gives them, then the base one. */
    private static final int SPECIAL = 0;
    /**
     * With one offer at position 0, the base modality is the third of three items, hence index 2.
     */
    private static final int BASE = 2;

    /** Logs Jeanne in and opens the transfer from her revolving contract, as the contract screen does. */
    private FundTransferActivity open() {
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        FundTransferActivity activity = Robolectric.buildActivity(FundTransferActivity.class,
                FundTransferActivity.start(home, CONTRACT)).setup().get();
        // The simulation is ready only once the available amount label has text and the bottom
        // actions are visible.
        waitUntil("the simulation shows the available capital", () -> Screens.showing(activity, FTSimulationFragment.class)
                && text(activity, R.id.label_available_amount).length() > 0
                && Screens.view(activity, R.id.layout_actions_bottom).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(FundTransferActivity activity, int id) {
        return ((TextView) Screens.view(activity, id)).getText().toString();
    }

    /** Types into a field and validates it with the keyboard's action. */
    private static void enter(FundTransferActivity activity, int id, String value) {
        // The value is taken when the keyboard's DONE action is fired on the field, not merely
        // when the text is set.
        EditText field = Screens.view(activity, id);
        field.setText(value);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The condition is always true, so this call only passes through waitUntil once before the
        // next step.
        waitUntil("the field is taken", () -> true);
    }

    private static RecyclerView modalities(FundTransferActivity activity) {
        RecyclerView list = Screens.view(activity, R.id.list_modalities);
        // Measuring and laying out the list at 1000 by 3000 px makes it create its item views.
        // Without this, findViewHolderForAdapterPosition could return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static void pick(FundTransferActivity activity, int position) {
        modalities(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        waitUntil("the modality is taken", () -> true);
    }

    /** Asks for the modalities of the amount shown. */
    private static void askModalities(FundTransferActivity activity) {
        Screens.view(activity, R.id.action_ok).performClick();
        // Three items are expected, so this helper only suits the stub's default offers.
        waitUntil("the modalities show", () -> modalities(activity).getAdapter() != null
                && modalities(activity).getAdapter().getItemCount() == 3);
    }

    private static void toSummary(FundTransferActivity activity) {
        Screens.view(activity, R.id.action_ok).performClick();
        waitUntil("the summary shows", () -> Screens.showing(activity, FTSummaryFragment.class));
    }

    @Test
    public void transferAtTheBaseConditionsDrawsOnTheAvailableCapital() {
        FundTransferActivity activity = open();
        enter(activity, R.id.input_amount, "1000");
        askModalities(activity);
        pick(activity, BASE);
        toSummary(activity);
        // The base modality repays over 12 monthly payments on the revolving reserve's own
        // conditions.
        assertEquals("Vous remboursez ce virement en 12 mensualités, aux conditions de votre réserve.",
                text(activity, R.id.detail_text_21));

        Screens.view(activity, R.id.action_ok).performClick();
        waitUntil("the transfer is done", () -> Screens.showing(activity, FTSuccessFragment.class));

        // The amount is formatted with a space as the thousands separator, and the account number
        // is shown masked.
        assertEquals("Votre virement de 1 000 € vers le compte FR76*******************0173 est enregistré.",
                text(activity, R.id.label_title));
        StubState.Contract served = stub.state().customer("100001").contracts.get(0);
        // 1 850 − 1 000 = 850 € left, both in the stub contract and in the RevolvingContract
        // stored in Realm.
        assertEquals(850.0, served.balanceAmount, 0.001);
        assertEquals(1, stub.state().transfer.transfers.size());
        RevolvingContract stored = Realm.getDefaultInstance().where(RevolvingContract.class)
                .equalTo("contractId", CONTRACT).findFirst();
        assertEquals(850.0, stored.getAvailableCapitalAmount(), 0.001);
    }

    /** The amount stays between the Remote Config minimum and the available capital, typed or slid. */
    @Test
    public void amountIsHeldBetweenTheMinimumAndTheAvailableCapital() {
        FundTransferActivity activity = open();
        assertEquals("1 850 €", text(activity, R.id.label_available_amount));
        // The minimum is 150 € and the maximum is the available 1 850 €; the field starts at the
        // maximum.
        assertEquals("150 €", text(activity, R.id.text_min));
        assertEquals("1 850 €", text(activity, R.id.text_max));
        assertEquals("the whole capital to start with", "1850", text(activity, R.id.input_amount));

        // 5000 is brought back down to 1850, and 20 is brought up to 150.
        enter(activity, R.id.input_amount, "5000");
        assertEquals("1850", text(activity, R.id.input_amount));
        enter(activity, R.id.input_amount, "20");
        assertEquals("150", text(activity, R.id.input_amount));
        SeekBar bar = Screens.view(activity, R.id.seek_bar);
        // The slider sits at 0 when the amount is at the minimum.
        assertEquals(0, bar.getProgress());

        // Half-way along the slider: 150 + (1850 - 150) / 2.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        waitUntil("the slide is taken", () -> true);
        assertEquals("1000", text(activity, R.id.input_amount));
    }

    /** A special rate takes amounts and due numbers within its ranges only (500-1 500 €, 6-24 months). */
    @Test
    public void specialRateHoldsToItsAmountAndDueNumberRanges() {
        FundTransferActivity activity = open();
        // 1 800 € is above the special rate's 1 500 € ceiling, so its item shows the disabled
        // overlay.
        enter(activity, R.id.input_amount, "1800");
        askModalities(activity);
        assertEquals(View.VISIBLE, holder(activity, SPECIAL).findViewById(R.id.view_disabled).getVisibility());
        pick(activity, SPECIAL);
        // Clicking a disabled modality leaves it unselected, and the OK button stays disabled.
        assertEquals("a modality out of range cannot be chosen",
                View.GONE, holder(activity, SPECIAL).findViewById(R.id.image_selected).getVisibility());
        assertFalse(Screens.view(activity, R.id.action_ok).isEnabled());

        // 1 000 € is inside the offer's range, which clears the overlay without asking for
        // modalities again.
        enter(activity, R.id.input_amount, "1000");
        assertEquals(View.GONE, holder(activity, SPECIAL).findViewById(R.id.view_disabled).getVisibility());
        pick(activity, SPECIAL);
        assertEquals(View.VISIBLE, holder(activity, SPECIAL).findViewById(R.id.image_selected).getVisibility());
        assertEquals(View.VISIBLE, Screens.view(activity, R.id.input_due_number).getVisibility());
        assertFalse("no due number yet", Screens.view(activity, R.id.action_ok).isEnabled());
        // 30 is above 24 and 5 is below 6; 24 itself is accepted, so the upper bound is inclusive.
        enter(activity, R.id.input_due_number, "30");
        assertFalse(Screens.view(activity, R.id.action_ok).isEnabled());
        enter(activity, R.id.input_due_number, "5");
        assertFalse(Screens.view(activity, R.id.action_ok).isEnabled());
        enter(activity, R.id.input_due_number, "24");
        assertTrue(Screens.view(activity, R.id.action_ok).isEnabled());
    }

    /**
     * 1 000 € over 12 months at the special 5.9 % (debit rate 5.75 %): annuity 85.95 €, the last
     * 85.96 €, with the 0.50 € monthly insurance; the current monthly payment is 75 €.
     */
    @Test
    public void summaryAndSuccessShowTheSimulationOfTheChosenOffer() {
        FundTransferActivity activity = open();
        enter(activity, R.id.input_amount, "1000");
        askModalities(activity);
        pick(activity, SPECIAL);
        enter(activity, R.id.input_due_number, "12");
        toSummary(activity);

        assertEquals("Virement au taux préférentiel de 5.9 %", text(activity, R.id.detail_text_27));
        assertTrue(text(activity, R.id.detail_text_21).startsWith("TAEG fixe de 5.9 % sur 12 mensualités, du 05/"));
        // The current monthly payment of 75,00 € plus the new 86,45 € gives 161,45 €.
        assertEquals("75,00 €", text(activity, R.id.detail_text_25));
        assertEquals("161,45 €", text(activity, R.id.detail_text_26));
        assertEquals("161,45 €*", text(activity, R.id.detail_text_14));
        // The first due date always falls on the 5th, with the month and year left open.
        assertTrue(text(activity, R.id.detail_text_15).matches("05/\\d\\d/\\d{4}\\*\\*"));
        // 85,95 € + 0,50 € insurance = 86,45 € for the first eleven payments, and 85,96 € + 0,50 €
        // = 86,46 € for the twelfth.
        assertEquals("11 x 86,45 €", text(activity, R.id.detail_text_16));
        assertEquals("Dernière mensualité (12e)", text(activity, R.id.detail_text_9));
        assertEquals("86,46 €", text(activity, R.id.detail_text_17));
        assertEquals(ContractHelper.formatPercent(5.9), text(activity, R.id.detail_text_18));
        assertEquals(ContractHelper.formatPercent(5.75), text(activity, R.id.detail_text_19));
        // Total insurance is 12 × 0,50 € = 6,00 €.
        assertEquals("6,00 €", text(activity, R.id.detail_text_20));

        Screens.view(activity, R.id.action_ok).performClick();
        waitUntil("the transfer is done", () -> Screens.showing(activity, FTSuccessFragment.class));
        assertTrue(text(activity, R.id.label_description).matches(
                "Votre première mensualité sera prélevée le 05/\\d\\d/\\d{4}, pour 12 mensualités\\."));
        TransferState.Transfer done = stub.state().transfer.transfers.get(0);
        // The stub records the chosen offer's id and due number with the transfer.
        assertEquals("OFF-TAUX-59", done.offerId());
        assertEquals(12, done.dueNumber());
    }

    /** Without any offer the base modality is the only one: the first press simulates at once. */
    @Test
    public void withoutOffersTheBaseConditionsAreSimulatedAtOnce() {
        // Clearing the stub's offers before opening leaves only the base modality, so the first OK
        // press goes straight to the summary without askModalities.
        stub.state().transfer.offers.clear();
        FundTransferActivity activity = open();
        enter(activity, R.id.input_amount, "1000");
        toSummary(activity);
        assertEquals("Virement aux conditions de votre réserve", text(activity, R.id.detail_text_27));
    }

    /** A simulation the server refuses (the capital was drawn on elsewhere) is told, and nothing moves on. */
    @Test
    public void refusedSimulationIsToldOnTheSimulationScreen() {
        FundTransferActivity activity = open();
        enter(activity, R.id.input_amount, "1000");
        askModalities(activity);
        pick(activity, BASE);
        // The balance is cut to 500 € after the modalities were shown, so the 1 000 € simulation
        // is refused when it is sent.
        stub.state().customer("100001").contracts.get(0).balanceAmount = 500;
        Screens.view(activity, R.id.action_ok).performClick();

        waitUntil("the refusal is told", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("Une erreur est survenue, veuillez réessayer ultérieurement.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // After the refusal the simulation screen stays and no transfer is recorded.
        assertTrue(Screens.showing(activity, FTSimulationFragment.class));
        assertTrue(stub.state().transfer.transfers.isEmpty());
    }

    /**
     * Returns the item view at a list position after laying the list out, for checking its overlay
     * and selection mark.
     */
    private static View holder(FundTransferActivity activity, int position) {
        return modalities(activity).findViewHolderForAdapterPosition(position).itemView;
    }
}
