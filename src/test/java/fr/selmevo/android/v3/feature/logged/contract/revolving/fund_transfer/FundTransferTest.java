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
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.simulation.FTSimulationFragment;
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.success.FTSuccessFragment;
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.summary.FTSummaryFragment;
import fr.selmevo.stub.StubState;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C-2: a fund transfer from Jeanne's revolving contract (1 850 € available), simulation to success. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferTest extends AppTest {

    private static final String CONTRACT = "4000100001";
    /** Positions in the modality list: the offers as the server gives them, then the base one. */
    private static final int SPECIAL = 0;
    private static final int BASE = 2;

    /** Logs Jeanne in and opens the transfer from her revolving contract, as the contract screen does. */
    private FundTransferActivity open() {
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        FundTransferActivity activity = Robolectric.buildActivity(FundTransferActivity.class,
                FundTransferActivity.start(home, CONTRACT)).setup().get();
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
        EditText field = Screens.view(activity, id);
        field.setText(value);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("the field is taken", () -> true);
    }

    private static RecyclerView modalities(FundTransferActivity activity) {
        RecyclerView list = Screens.view(activity, R.id.list_modalities);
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
        assertEquals("Vous remboursez ce virement en 12 mensualités, aux conditions de votre réserve.",
                text(activity, R.id.detail_text_21));

        Screens.view(activity, R.id.action_ok).performClick();
        waitUntil("the transfer is done", () -> Screens.showing(activity, FTSuccessFragment.class));

        assertEquals("Votre virement de 1 000 € vers le compte FR76*******************0189 est enregistré.",
                text(activity, R.id.label_title));
        StubState.Contract served = stub.state().customer("100001").contracts.get(0);
        assertEquals(850.0, served.balanceAmount, 0.001);
        assertEquals(1, stub.state().transfer.transfers.size());
        RevolvingContract stored = Realm.getDefaultInstance().where(RevolvingContract.class)
                .equalTo("contractId", CONTRACT).findFirst();
        assertEquals(850.0, stored.getAvailableCapitalAmount(), 0.001);
    }
}
