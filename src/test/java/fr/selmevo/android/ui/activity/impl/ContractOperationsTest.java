/*
 * Drives the contract operation screens against the stub server and checks both what they show and
 * what the stub records. Each test logs in and builds a screen from the intent that screen's own
 * createIntent makes, then waits for the stub's answers. It moves on by building the next screen
 * from the intent the previous one started. At the end it reads the stub's ContractOperations or
 * the contract the app stored in Realm. The static helpers flatten texts without spaces, so
 * assertions do not depend on the formatter's separators, and they search views depth-first by id
 * or by text.
 */
package fr.selmevo.android.ui.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.Screens;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.ui.activity.impl.arbitrate.RevArbitrateConfirmActivity;
import fr.selmevo.android.ui.activity.impl.arbitrate.RevArbitrateDetailActivity;
import fr.selmevo.android.ui.activity.impl.arbitrate.RevArbitrateListActivity;
import fr.selmevo.android.ui.activity.impl.distribution.ContractFinarefDistributionActivity;
import fr.selmevo.android.ui.activity.impl.distribution.ContractFinarefDistributionConfirmationActivity;
import fr.selmevo.android.ui.activity.impl.distribution.ContractRevolvingDistributionActivity;
import fr.selmevo.android.ui.activity.impl.distribution.ContractRevolvingDistributionConfirmationActivity;
import fr.selmevo.android.ui.activity.impl.distribution.ContractRevolvingDistributionSynthesisActivity;
import fr.selmevo.android.ui.activity.impl.pause.ContractLoanPauseActivity;
import fr.selmevo.android.ui.activity.impl.pause.ContractLoanPauseConfirmActivity;
import fr.selmevo.android.ui.activity.impl.pause.ContractPauseHelpActivity;
import fr.selmevo.android.ui.activity.impl.pause.ContractRevolvingPauseActivity;
import fr.selmevo.android.ui.activity.impl.pause.ContractRevolvingPauseConfirmActivity;
import fr.selmevo.android.ui.activity.impl.soclear.SoclearCardAdvantagesActivity;
import fr.selmevo.android.ui.activity.impl.v2.RevCardActivationActivity;
import fr.selmevo.android.ui.fragment.impl.v2.contract.act.activation.RevCardActivationConfirmationFragment;
import fr.selmevo.android.ui.fragment.impl.v2.contract.act.activation.RevCardActivationFragment;
import fr.selmevo.android.ui.view.ContractRevolvingAvailableSeekBarView;
import fr.selmevo.stub.ContractOperations;

import com.google.gson.JsonObject;

import io.realm.Realm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Operations on revolving and loan contracts (C-1, C-4 … C-7, D-1): each screen is started with
 * the intent its contract menu or contract screen builds, after a login through the stub.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractOperationsTest extends AppTest {

    static final String JEANNE = "jeanne.martin@example.fr";
    /**
     * These are contract ids at the stub: a revolving contract and a loan, both under customer
     * 100001 in the tests below.
     */
    static final String JEANNE_REVOLVING = "4000100001";
    static final String JEANNE_LOAN = "5000100001";
    static final String MARC = "marc.lefebvre@example.fr";
    /** Marc's ROUBAIX revolving contract, with a card, a purchase and monthly expenses. */
    static final String MARC_ROUBAIX = "4000100004";
    /** Marc's EVRY revolving contract, with expenses to distribute. */
    static final String MARC_EVRY = "4000100005";

    /** The next 5th of a month, every contract's due date at the stub. */
    static LocalDate nextDueDate() {
        // Today's date is taken in the Europe/Paris zone rather than in the JVM's default zone.
        LocalDate today = LocalDate.now(ZoneId.of("Europe/Paris"));
        // Before the 5th this gives the 5th of the current month, and on the 5th itself or later
        // the 5th of the next month. For example, the 3rd gives the 5th of the same month, while
        // the 5th and the 20th both give the 5th of the following month.
        return today.getDayOfMonth() < 5 ? today.withDayOfMonth(5) : today.withDayOfMonth(5).plusMonths(1);
    }

    static String display(LocalDate date) {
        // Day and month are padded to two digits: day 5 of month 9 gives "05/09/" followed by the
        // four-digit year.
        return date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    static boolean visible(Activity activity, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false, and an id missing from the
        // window throws NullPointerException.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Logs in and returns the home screen, with the screens it started (its prompts) taken off the
     * list of started screens.
     */
    static Activity login(String identifier) {
        Activity home = Login.loginAs(identifier);
        // Drains the home's started-activity queue, so the screens a test opens are the first ones
        // read from it later.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the home prompts
        }
        return home;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity starts (fails after the wait). */
    static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        // The wait polls the activity's queue, and the array carries the found intent out of the
        // lambda.
        waitUntil("a screen is started", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A text without its spaces. */
    static String plain(CharSequence text) {
        // Removes ordinary whitespace, the no-break space U+00A0 and the narrow no-break space
        // U+202F. So "1 850,00 €" written with any of them compares equal to "1850,00€".
        return text.toString().replaceAll("[\\s\u00a0\u202f]", "");
    }

    /** An amount as the screens write it with cents, in the device's language. */
    static String cents(double amount) {
        // The expected string goes through the app's own formatter and is then flattened, so it
        // follows the device locale exactly as the screen does.
        return plain(ContractHelper.formatAmountWithCents(amount, false));
    }

    /** An amount as the screens write it in euros, in the device's language. */
    static String euros(double amount) {
        return plain(ContractHelper.formatEuroAmount(amount));
    }

    static String text(View root, int id) {
        // The view must be a TextView, and EditText counts as one; any other view type throws
        // ClassCastException.
        return plain(((TextView) root.findViewById(id)).getText());
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window, not only the content layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Every text shown under the view, one after the other. */
    static String shown(View view) {
        // An INVISIBLE or GONE view hides its whole subtree, even children that are VISIBLE
        // themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            // A view's own text comes before its children's, each followed by a newline, so the
            // result reads in depth-first order.
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /** The view under root that shows this text, or null. */
    static View withText(View root, String text) {
        // contentEquals compares characters only, so a styled or spanned text matches its plain
        // string; visibility is not checked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The first match in depth-first order wins, and later views with the same text
                // are never reached.
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the dialog on top, or "" when none shows. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at: once it is dismissed the result is "", even if an
        // earlier dialog still shows.
        return dialog == null || !dialog.isShowing() ? "" : shown(dialog.getWindow().getDecorView());
    }

    /** The revolving contract the app stored. */
    static RevolvingContract stored(String contractId) {
        Realm realm = Realm.getDefaultInstance();
        // The contract is looked up by its id in the default Realm.
        RevolvingContract contract = RealmHelper.findRevolvingContractById(realm, contractId);
        realm.close();
        return contract;
    }

    /** The page of a month of the ROUBAIX distribution: M-1 (last month) or M. */
    static View month(FragmentActivity activity, boolean lastMonth) {
        Fragment[] page = new Fragment[1];
        waitUntil("the month shows", () -> (page[0] = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getArguments() != null
                        && f.getArguments().getBoolean("last_month", !lastMonth) == lastMonth)
                .findFirst().orElse(null)) != null);
        return page[0].requireView();
    }

    /** What the stub holds of a contract's operations. */
    ContractOperations ops(String customerId, String contractId) {
        return stub.state().customer(customerId).contracts.stream()
                .filter(k -> k.contractId.equals(contractId)).findFirst().orElseThrow().ops;
    }

    // ---- C-1 ------------------------------------------------------------------------------------

    @Test
    public void creditIncreaseShowsTheNewAvailableAmountAndSendsTheChosenOne() {
        Activity home = login(JEANNE);
        ContractRevolvingAvailableActivity screen = open(ContractRevolvingAvailableActivity.class,
                ContractRevolvingAvailableActivity.createIntent(home, JEANNE_REVOLVING));
        waitUntil("the bounds arrive", () -> !text(screen, R.id.contract_revolving_available_new).isEmpty());
        // line 3000 of a 6000 ceiling: 300 to 3000; the slider starts at 1000; 1850 available
        assertEquals("300€", text(screen, R.id.contract_revolving_transfer_seekbar_min));
        assertEquals("3000€", text(screen, R.id.contract_revolving_transfer_seekbar_max));
        assertEquals(cents(1850), text(screen, R.id.contract_revolving_available_current));
        assertEquals(cents(2850), text(screen, R.id.contract_revolving_available_new));

        SeekBar bar = screen.findViewById(R.id.contract_revolving_transfer_seekbar);
        // Progress 1200 above the 300 floor makes 1500. The screen then shows 1850 + 1500 = 3350
        // available, and 1500 is the amount the stub records below.
        bar.setProgress(1200);
        ((ContractRevolvingAvailableSeekBarView) screen.findViewById(R.id.contract_revolving_available_seekbar_amount))
                .onStopTrackingTouch(bar);
        assertEquals(cents(3350), text(screen, R.id.contract_revolving_available_new));

        screen.findViewById(R.id.contract_revolving_available_action_button).performClick();
        ContractRevolvingAvailableConfirmActivity confirm = open(ContractRevolvingAvailableConfirmActivity.class, next(screen));
        // The confirmation content becomes visible once the stub has accepted the request.
        waitUntil("the request is accepted",
                () -> confirm.findViewById(R.id.contract_revolving_available_confirm_content).getVisibility() == View.VISIBLE);
        assertEquals(List.of(1500.0), ops("100001", JEANNE_REVOLVING).capitalGainRequests);
    }

    // ---- C-6 ------------------------------------------------------------------------------------

    @Test
    public void revolvingPauseShowsTheDueDateItPostponesThenRecordsIt() {
        Activity home = login(JEANNE);
        ContractRevolvingPauseActivity screen = open(ContractRevolvingPauseActivity.class,
                ContractRevolvingPauseActivity.createIntent(home, JEANNE_REVOLVING));
        waitUntil("the simulation shows", () -> visible(screen, R.id.contract_revolving_pause_content));
        // plain is applied to the expected sentence too, so its spaces need not match the
        // screen's.
        assertEquals(plain("Souhaitez-vous reporter votre échéance du " + display(nextDueDate()) + " ?"),
                text(screen, R.id.contract_pause_question));
        // The amount is matched together with the words that follow it, so 75 must be the sum that
        // will not be collected.
        assertTrue(text(screen, R.id.contract_pause_description).contains(euros(75) + plain(" ne sera pas prélevée")));
        assertFalse("EVRY: no remaining due number", visible(screen, R.id.contract_revolving_pause_specific));

        screen.findViewById(R.id.contract_pause_info_button).performClick();
        ContractPauseHelpActivity help = open(ContractPauseHelpActivity.class, next(screen));
        // The help text is compared with the same string resource after HTML rendering, both sides
        // flattened.
        assertEquals(plain(Html.fromHtml(help.getString(R.string.contract_revolving_pause_help_text))),
                text(help, R.id.contract_pause_help_description));

        screen.findViewById(R.id.contract_pause_action_button).performClick();
        ContractRevolvingPauseConfirmActivity confirm = open(ContractRevolvingPauseConfirmActivity.class, next(screen));
        waitUntil("the pause is recorded", () -> visible(confirm, R.id.contract_revolving_pause_confirm_content));
        // The confirmation shows the due date one month after the postponed one, while the stub
        // records the postponed date itself.
        assertEquals(display(nextDueDate().plusMonths(1)), text(confirm, R.id.contract_pause_confirm_next_date));
        assertEquals(nextDueDate(), ops("100001", JEANNE_REVOLVING).pausedDueDate);
    }

    // ---- D-1 ------------------------------------------------------------------------------------

    @Test
    public void loanPauseShowsTheDueDateItPostponesThenTheNextOne() {
        Activity home = login(JEANNE);
        ContractLoanPauseActivity screen = open(ContractLoanPauseActivity.class,
                ContractLoanPauseActivity.createIntent(home, JEANNE_LOAN));
        waitUntil("the simulation shows", () -> visible(screen, R.id.contract_loan_pause_content));
        assertEquals(plain("Souhaitez-vous reporter votre échéance du " + display(nextDueDate()) + " ?"),
                text(screen, R.id.contract_pause_question));
        // The monthly amount is read from the customer's second stub contract, the loan, so the
        // test follows the stub's figure instead of a literal.
        double monthly = stub.state().customer("100001").contracts.get(1).monthlyPaymentAmount;
        assertTrue(text(screen, R.id.contract_pause_description).contains(euros(monthly)));

        screen.findViewById(R.id.contract_pause_action_button).performClick();
        ContractLoanPauseConfirmActivity confirm = open(ContractLoanPauseConfirmActivity.class, next(screen));
        waitUntil("the pause is recorded", () -> visible(confirm, R.id.contract_loan_pause_confirm_content));
        assertEquals(plain("Votre pause est enregistrée. Votre prochaine échéance sera prélevée le "
                + display(nextDueDate().plusMonths(1)) + "."), text(confirm, R.id.contract_pause_confirm_description));
        assertEquals(nextDueDate(), ops("100001", JEANNE_LOAN).pausedDueDate);
    }

    // ---- C-8 ------------------------------------------------------------------------------------

    @Test
    public void cardActivationSendsTheCardAndUpdatesTheStoredContract() {
        Activity home = login(MARC);
        RevCardActivationActivity screen = open(RevCardActivationActivity.class,
                RevCardActivationActivity.createIntent(home, MARC_ROUBAIX));
        waitUntil("the card shows", () -> Screens.showing(screen, RevCardActivationFragment.class));
        // The card number shows masked down to its last four digits.
        assertEquals("************4821", plain(Screens.<TextView>view(screen, R.id.card_activation_cb_numbers_label).getText()));

        Screens.view(screen, R.id.card_activation_action_main).performClick();
        waitUntil("the confirmation shows", () -> Screens.showing(screen, RevCardActivationConfirmationFragment.class));
        assertEquals("CARD_ACTIVATED", ops("100004", MARC_ROUBAIX).cardStatus);
        // The app's stored contract is updated as well: its card status matches the stub's, and
        // activation is no longer authorised.
        assertEquals("CARD_ACTIVATED", stored(MARC_ROUBAIX).getBankingCardStatus());
        assertFalse(stored(MARC_ROUBAIX).getAuthorizedTransactions().isCreditCardActivationAuthorized());
    }

    // ---- C-9 ------------------------------------------------------------------------------------

    @Test
    public void cardAdvantagesShowTheCardPageAndOpenItsFiles() {
        Activity home = login(MARC);
        String url = stored(MARC_ROUBAIX).getBankingCardBenefitsUrl();
        // The benefits URL comes from the stored contract and points at the stub's origin.
        assertEquals(stub.origin() + "/fr/sites/mobile-app/avantages-carte-selmevo", url);
        SoclearCardAdvantagesActivity screen = open(SoclearCardAdvantagesActivity.class,
                SoclearCardAdvantagesActivity.createIntent(home, url, "CRAGILE"));
        WebView page = screen.findViewById(R.id.webview_main);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // The web view's download listener is called directly with a PDF download, and the screen
        // must answer by starting a viewer.
        shadowOf(page).getDownloadListener().onDownloadStart(stub.origin() + "/files/Soclear/avantages-carte.pdf",
                "", "attachment; filename=avantages-carte.pdf", "application/pdf", 0);
        Intent viewer = next(screen);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    // ---- C-4 ------------------------------------------------------------------------------------

    @Test
    public void expensesDistributionSimulatesTheSplitThenRecordsIt() {
        Activity home = login(MARC);
        ContractRevolvingDistributionActivity screen = open(ContractRevolvingDistributionActivity.class,
                ContractRevolvingDistributionActivity.createIntent(home, MARC_EVRY));
        assertEquals(euros(420.6), text(screen, R.id.contract_revolving_distribution_total_amount));
        assertEquals("the 3, 4 and 10 times are offered", 5,
                ((Spinner) screen.findViewById(R.id.contract_revolving_distribution_type_spinner)).getCount());
        ((SeekBar) screen.findViewById(R.id.contract_revolving_distribution_seekbar)).setProgress(30000);
        ((Spinner) screen.findViewById(R.id.contract_revolving_distribution_type_spinner)).setSelection(1);
        // The simulate button is enabled once the screen has taken the amount and the payment
        // type.
        waitUntil("the credit is paid monthly", () -> screen.findViewById(R.id.contract_revolving_distribution_simulate).isEnabled());
        assertTrue(text(screen, R.id.contract_revolving_distribution_cash_value).startsWith("120"));

        screen.findViewById(R.id.contract_revolving_distribution_simulate).performClick();
        ContractRevolvingDistributionSynthesisActivity synthesis = open(ContractRevolvingDistributionSynthesisActivity.class,
                next(screen));
        String brief = plain(shown(synthesis));
        assertTrue(brief, brief.contains(euros(300)) && brief.contains(euros(15)) && brief.contains(euros(120.6)));
        // Simulating records nothing: the stub holds no choice until the synthesis is validated.
        assertEquals(null, ops("100004", MARC_EVRY).distributionChoice);

        synthesis.findViewById(R.id.contract_revolving_distribution_synthesis_validate).performClick();
        assertEquals(ContractRevolvingDistributionConfirmationActivity.class.getName(), next(synthesis).getComponent().getClassName());
        // The recorded amounts follow from the slider set earlier: 300 on credit and 120.6
        // collected at once.
        assertEquals(300, ops("100004", MARC_EVRY).distributionChoice.get("smallMonthlyPaymentAmount").getAsDouble(), 0.001);
        assertEquals(120.6, ops("100004", MARC_EVRY).distributionChoice.get("cashCollectPaymentAmount").getAsDouble(), 0.001);
    }

    @Test
    public void aTypedCreditAmountKeepsItsCents() {
        Activity home = login(MARC);
        ContractRevolvingDistributionActivity screen = open(ContractRevolvingDistributionActivity.class,
                ContractRevolvingDistributionActivity.createIntent(home, MARC_EVRY));
        EditText credit = screen.findViewById(R.id.contract_revolving_distribution_credit_value_edit);
        credit.setText("128.20");
        credit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // "128.20" becomes progress 12820, the amount in cents, so the 20 cents are kept rather
        // than dropped.
        assertEquals(12820, ((SeekBar) screen.findViewById(R.id.contract_revolving_distribution_seekbar)).getProgress());
    }

    // ---- C-5 ------------------------------------------------------------------------------------

    @Test
    public void roubaixDistributionConfirmsLastMonthOnceAgreed() {
        Activity home = login(MARC);
        ContractFinarefDistributionActivity screen = open(ContractFinarefDistributionActivity.class,
                ContractFinarefDistributionActivity.createIntent(home, MARC_ROUBAIX));
        View lastMonth = month(screen, true);
        waitUntil("the amount of last month shows",
                () -> text(lastMonth, R.id.contract_finaref_distribution_text).endsWith(euros(240.5)));
        View confirm = lastMonth.findViewById(R.id.contract_finaref_validate);
        assertFalse("the agreement is required", confirm.isEnabled());
        ((CompoundButton) lastMonth.findViewById(R.id.contract_finaref_distribution_agreement)).setChecked(true);
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        assertEquals(ContractFinarefDistributionConfirmationActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(ops("100004", MARC_ROUBAIX).lastMonthArbitrated);
        // Only last month is recorded; the current month stays open.
        assertFalse(ops("100004", MARC_ROUBAIX).currentMonthArbitrated);
    }

    // ---- C-7 ------------------------------------------------------------------------------------

    @Test
    public void purchaseArbitrationSendsTheChosenOption() {
        Activity home = login(MARC);
        RevArbitrateListActivity list = open(RevArbitrateListActivity.class,
                RevArbitrateListActivity.createIntent(home, MARC_ROUBAIX, "P4821-0001", "CRAGILE"));
        RecyclerView options = list.findViewById(R.id.list_option);
        // The adapter exists only once the stub's options have arrived, and the wait also needs
        // its count to be 4.
        waitUntil("the four options show", () -> options.getAdapter() != null && options.getAdapter().getItemCount() == 4);
        View threeTimes = null;
        // Only rows already bound to views are searched. The last row whose texts include the
        // label is taken, the row itself rather than its label view.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (shown(options.getChildAt(i)).contains("Paiement en 3 fois")) {
                threeTimes = options.getChildAt(i);
            }
        }
        threeTimes.performClick();
        RevArbitrateDetailActivity detail = open(RevArbitrateDetailActivity.class, next(list));
        assertTrue(shown(detail).contains("Paiement en 3 fois"));

        detail.findViewById(R.id.action_ok).performClick();
        assertEquals(RevArbitrateConfirmActivity.class.getName(), next(detail).getComponent().getClassName());
        // The choice is recorded on the stub's first purchase of that contract.
        assertEquals(Integer.valueOf(3), ops("100004", MARC_ROUBAIX).purchases.get(0).chosenOptionId);
    }

    // ---- rules ----------------------------------------------------------------------------------

    @Test
    public void creditIncreaseKeepsATypedAmountWithinTheBounds() {
        Activity home = login(JEANNE);
        ContractRevolvingAvailableActivity screen = open(ContractRevolvingAvailableActivity.class,
                ContractRevolvingAvailableActivity.createIntent(home, JEANNE_REVOLVING));
        waitUntil("the bounds arrive", () -> !text(screen, R.id.contract_revolving_available_new).isEmpty());
        EditText amount = screen.findViewById(R.id.contract_revolving_transfer_seekbar_current);
        // 99999 is above the 3000 ceiling and is brought down to it: 1850 + 3000 = 4850.
        amount.setText("99999");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(cents(1850 + 3000), text(screen, R.id.contract_revolving_available_new));
        // 10 is below the 300 floor and is raised to it: 1850 + 300 = 2150.
        amount.setText("10");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(cents(1850 + 300), text(screen, R.id.contract_revolving_available_new));
    }

    @Test
    public void creditIncreaseRefusedShowsTheAnswerAndItsRetry() {
        Activity home = login(JEANNE);
        // A pending request of 500 is put in the stub before the screen opens, so the screen's
        // first request is refused.
        ops("100001", JEANNE_REVOLVING).capitalGainRequests.add(500.0);
        ContractRevolvingAvailableActivity screen = open(ContractRevolvingAvailableActivity.class,
                ContractRevolvingAvailableActivity.createIntent(home, JEANNE_REVOLVING));
        waitUntil("the refusal shows", () -> shown(screen).contains("déjà en cours d'étude"));
        // While the request is refused no bounds arrive, so the new amount stays empty.
        assertEquals("", text(screen, R.id.contract_revolving_available_new));

        // The pending request is cleared before the retry so the second request succeeds; the
        // retry button is found by its text.
        ops("100001", JEANNE_REVOLVING).capitalGainRequests.clear();
        withText(screen.getWindow().getDecorView(), screen.getString(R.string.common_error_retry)).performClick();
        waitUntil("the bounds arrive", () -> !text(screen, R.id.contract_revolving_available_new).isEmpty());
    }

    @Test
    public void roubaixPauseShowsTheRemainingDuesAndAPauseIsTakenOnce() {
        Activity home = login(MARC);
        ContractRevolvingPauseActivity screen = open(ContractRevolvingPauseActivity.class,
                ContractRevolvingPauseActivity.createIntent(home, MARC_ROUBAIX));
        waitUntil("the simulation shows", () -> visible(screen, R.id.contract_revolving_pause_content));
        assertTrue(visible(screen, R.id.contract_revolving_pause_specific));
        // plain removes the space, so "14 mois" reads "14mois".
        assertEquals("14mois", text(screen, R.id.contract_pause_remaining_due_number));
        assertEquals(cents(800), text(screen, R.id.contract_pause_remaining_monthly_payment));

        // Marking the next due date as already paused makes a second opening of the same screen
        // refused.
        ops("100004", MARC_ROUBAIX).pausedDueDate = nextDueDate();
        open(ContractRevolvingPauseActivity.class, ContractRevolvingPauseActivity.createIntent(home, MARC_ROUBAIX));
        // The refusal comes in a dialog and is read through the latest dialog's texts.
        waitUntil("the refusal shows", () -> dialog().contains("déjà enregistrée"));
    }

    @Test
    public void refundOpensTheRoubaixOrTheEvryDistribution() {
        Activity home = login(MARC);
        // Each pair holds a contract id and the class name of the distribution screen its refund
        // row must open.
        for (String[] contract : new String[][] {
                {MARC_ROUBAIX, ContractFinarefDistributionActivity.class.getName()},
                {MARC_EVRY, ContractRevolvingDistributionActivity.class.getName()}}) {
            ContractRevolvingMenuActivity menu = open(ContractRevolvingMenuActivity.class,
                    ContractRevolvingMenuActivity.createIntent(home, contract[0]));
            View row = withText(menu.getWindow().getDecorView(), menu.getString(R.string.contract_menu_refund));
            // The label itself may have no click listener, so the loop climbs to the nearest
            // ancestor that has one.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            assertEquals(contract[1], next(menu).getComponent().getClassName());
        }
    }

    @Test
    public void aMonthAlreadyDistributedShowsWhyWhileTheOtherStaysOpen() {
        Activity home = login(MARC);
        // This is set before the screen opens, so the screen's first request already finds last
        // month recorded.
        ops("100004", MARC_ROUBAIX).lastMonthArbitrated = true;
        ContractFinarefDistributionActivity screen = open(ContractFinarefDistributionActivity.class,
                ContractFinarefDistributionActivity.createIntent(home, MARC_ROUBAIX));
        View lastMonth = month(screen, true);
        assertEquals(plain("La répartition de vos achats du mois dernier est déjà enregistrée."),
                text(lastMonth, R.id.contract_finaref_distribution_error));
        View currentMonth = month(screen, false);
        // The other month's page still loads its amount, 85.2 in the screen's euro format.
        waitUntil("the amount of this month shows",
                () -> text(currentMonth, R.id.contract_finaref_distribution_text).endsWith(euros(85.2)));
    }

    @Test
    public void aRecordedSplitIsShownForChange() {
        // This is the recorded choice the screen loads: 300 over 4 dues, no small monthly amount,
        // and 120.6 collected at once, out of 420.6 in total.
        JsonObject choice = new JsonObject();
        choice.addProperty("cashCollectPaymentAmount", 120.6);
        choice.addProperty("nTimesPaymentAmount", 300);
        choice.addProperty("smallMonthlyPaymentAmount", 0);
        choice.addProperty("dueNumber", 4);
        choice.addProperty("previousSettlmentExpensesTotalAmount", 420.6);
        ops("100004", MARC_EVRY).distributionChoice = choice;
        Activity home = login(MARC);
        ContractRevolvingDistributionActivity screen = open(ContractRevolvingDistributionActivity.class,
                ContractRevolvingDistributionActivity.createIntent(home, MARC_EVRY));
        assertEquals(plain(screen.getString(R.string.contract_revolving_distribution_distribution_modify_title)),
                text(screen, R.id.contract_revolving_distribution_title));
        // The recorded 300 becomes progress 30000, in cents.
        assertEquals(30000, ((SeekBar) screen.findViewById(R.id.contract_revolving_distribution_seekbar)).getProgress());
        // Position 3 is the 4-times entry of the spinner. Since the spinner is set only after the
        // screen loads, this is waited for.
        waitUntil("the 4 times are chosen",
                () -> ((Spinner) screen.findViewById(R.id.contract_revolving_distribution_type_spinner)).getSelectedItemPosition() == 3);
        assertTrue(screen.findViewById(R.id.contract_revolving_distribution_simulate).isEnabled());
    }

    @Test
    public void aPurchaseAlreadyArbitratedIsRefusedWithTheAnswer() {
        Activity home = login(MARC);
        // A choice already recorded for the first purchase makes the list screen refuse at once.
        ops("100004", MARC_ROUBAIX).purchases.get(0).chosenOptionId = 1;
        open(RevArbitrateListActivity.class, RevArbitrateListActivity.createIntent(home, MARC_ROUBAIX, "P4821-0001", "CRAGILE"));
        waitUntil("the refusal shows", () -> dialog().contains("déjà été choisi"));
    }

    @Test
    public void cardActivationRefusedShowsTheAnswerAndStays() {
        Activity home = login(MARC);
        // The stub already holds the card as activated, while the app's stored contract still says
        // CARD_SENT.
        ops("100004", MARC_ROUBAIX).cardStatus = "CARD_ACTIVATED";
        RevCardActivationActivity screen = open(RevCardActivationActivity.class,
                RevCardActivationActivity.createIntent(home, MARC_ROUBAIX));
        waitUntil("the card shows", () -> Screens.showing(screen, RevCardActivationFragment.class));
        Screens.view(screen, R.id.card_activation_action_main).performClick();
        waitUntil("the refusal shows", () -> shown(screen).contains("Votre carte est déjà activée."));
        // After the refusal the screen stays on the activation fragment, and the stored status is
        // left as it was.
        assertTrue(Screens.showing(screen, RevCardActivationFragment.class));
        assertEquals("CARD_SENT", stored(MARC_ROUBAIX).getBankingCardStatus());
    }
}
