/*
 * Shows the details of a repayment option offered for one contract operation and lets the user
 * confirm it or leave. onCreate binds the views, reads the contract id, operation id and option
 * container from the intent extras, and looks up the locally stored operation whose purchase id
 * matches the operation id. showOptionDetails then fills the screen from the first option.
 * Confirming sends the option at selectedOptionIndex to the remote API; on success the activity
 * opens the confirmation screen, sets the result ARBITRATE_OK and finishes. Failures appear as a
 * snackbar or an error dialog.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.ContractOperation;
import fr.selmevo.android.data.model.ws.request.ArbitrateOptionChosenInputs;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.data.model.ws.response.PaymentOption;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.UIUtils;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.business.PurchaseArbitrationUtil;
import fr.selmevo.android.v3.util.widget.Spanny;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RevArbitrateDetailActivity extends AbsConnectedActivity {

    /**
     * Result code passed to setResult after a successful update, so the launching activity can
     * tell that the option was applied.
     */
    static final int ARBITRATE_OK = 11;
    /**
     * These keys must equal the string keys the extra injector reads, because newIntent writes
     * under these names and onCreate reads them back.
     */
    private static final String PARAM_1 = "PARAM_1";
    private static final String PARAM_2 = "PARAM_2";
    private static final String PARAM_3 = "PARAM_3";
    protected String contractId;
    protected String operationId;
    /**
     * Filled from the intent extras in onCreate; the fields are not private so the injector can
     * assign them.
     */
    protected PaymentOptionContainer options;
    @Bind(R.id.contract_revolving_distribution_toolbar) ToolbarCenteredTitleLogoView mToolbar;
    @Bind(R.id.toolbar_logo) ImageView toolbarLogo;
    @Bind(R.id.toolbar_title) TextView toolbarTitle;
    @Bind(R.id.label_title) TextView labelTitle;
    @Bind(R.id.label_number) TextView labelNumber;
    @Bind(R.id.label_main_bold) TextView labelMainBold;
    @Bind(R.id.label_main) TextView labelMain;
    @Bind(R.id.action_delayed_number) TextView actionDelayedNumber;
    @Bind(R.id.action_delayed_label) TextView actionDelayedLabel;
    @Bind(R.id.action_delayed) ConstraintLayout actionDelayed;
    @Bind(R.id.label_first_date_val) TextView labelFirstDateVal;
    @Bind(R.id.label_due_number_key) TextView labelDueNumberKey;
    @Bind(R.id.label_due_number_val) TextView labelDueNumberVal;
    @Bind(R.id.label_last_due_number_key) TextView labelLastDueNumberKey;
    @Bind(R.id.label_last_due_number_val) TextView labelLastDueNumberVal;
    @Bind(R.id.label_taeg_key) TextView labelTaegKey;
    @Bind(R.id.label_taeg_val) TextView labelTaegVal;
    @Bind(R.id.label_debtor_rate_key) TextView labelDebtorRateKey;
    @Bind(R.id.label_debtor_rate_val) TextView labelDebtorRateVal;
    @Bind(R.id.label_insurance_key) TextView labelInsuranceKey;
    @Bind(R.id.label_insurance_val) TextView labelInsuranceVal;
    @Bind(R.id.vw_separator_5) View vwSeparator5;
    @Bind(R.id.label_total_val) TextView labelTotalVal;
    @Bind(R.id.vw_simulate) ConstraintLayout vwSimulate;
    @Bind(R.id.vw_btn_bar) LinearLayout vwBtnBar;
    @Bind(R.id.action_ok) Button actionOk;
    @Bind(R.id.action_nok) Button actionNok;

    /**
     * Loaded in onCreate from the local store. It may be null, a case that showOptionDetails
     * checks.
     */
    private ContractOperation contractOperation;
    /**
     * Index into options.getOptions() of the option sent on confirm. It starts at 0, the same
     * option that showOptionDetails displays.
     */
    private int selectedOptionIndex = 0;

    /**
     * Builds the launch intent. All three extras are required, so passing null for any of them
     * makes onCreate throw when the injector reads it.
     */
    public static Intent newIntent(Context context, String pContractId, String pOperationId, PaymentOptionContainer paymentOptions) {
        return new Intent(context, RevArbitrateDetailActivity.class)
                .putExtra(PARAM_1, pContractId)
                .putExtra(PARAM_2, pOperationId)
                .putExtra(PARAM_3, paymentOptions);
    }

    /**
     * Fills the views from option 0 only. It branches first on the contract type to choose
     * colours, then on the option's price code plan. Plan "R" shows a sentence with the operation
     * amount and hides the simulation block. Every other plan shows the simulation table with
     * dates, due counts, rates and totals.
     */
    public void showOptionDetails() {

        // Guards the get(0) below; an operation not found locally or an empty option list ends
        // with an error dialog, disables the confirm button and leaves the other views in their
        // layout defaults.
        if (contractOperation == null || options == null || options.getOptions() == null || options.getOptions().isEmpty()) {
            actionOk.setEnabled(false);
            showErrorDialogRes(R.string.common_error_default_message);
            return;
        }

        // Every contract type other than "CRAGILE" recolours the number, the delayed-action
        // number, the button bar and the confirm text with the card colour for that type, and
        // tints the chevron grey. "CRAGILE" keeps the layout's colours.
        if (!options.getContractType().equals("CRAGILE")) {

            ColorStateList neutral = ColorStateList.valueOf(getResources().getColor(R.color.icon_grey));
            ColorStateList colorCard = ContractHelper.getColorStateList(this, options.getContractType());

            Drawable tintedIcon = UIUtils.getTintedDrawable(this, R.drawable.ic_chevron_bot_accent_24, neutral);
            labelNumber.setTextColor(colorCard);
            actionDelayedNumber.setTextColor(colorCard);
            actionDelayedLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, tintedIcon, null);
            vwBtnBar.setBackgroundColor(colorCard.getDefaultColor());
            actionOk.setTextColor(colorCard);
        }

        // Option 0 is the only option read here. The list size is used only to decide whether the
        // delayed action row is shown.
        PaymentOption cachedOption = options.getOptions().get(0);

        // toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(cachedOption.getTpeLabel());
        }

        if ("R".equals(cachedOption.getPriceCodePlan())) {

            labelNumber.setVisibility(View.INVISIBLE);
            labelMainBold.setText(cachedOption.getTpeLabel());
            // For onus purchases the second bold amount is the first due amount with insurance;
            // otherwise it is the monthly payment. The sentence's opening text differs between
            // withdrawals and purchases.
            double amountSubstitute = PurchaseArbitrationUtil.isOnusPurchase(contractOperation)
                    ? cachedOption.getFirstDueDateWithInsuranceAmount()
                    : cachedOption.getMonthlyPaymentAmount();
            // Spanny chains plain and bold segments: opening text, bold operation amount, middle
            // text, bold amount, closing text.
            Spanny txt = new Spanny(getString(PurchaseArbitrationUtil.isWithdrawal(contractOperation) ? R.string.rev_arbitrate_detail_label_main_standard1_withdrawal : R.string.rev_arbitrate_detail_label_main_standard1_purchase))
                    .append(ContractHelper.formatEuroAmount(contractOperation.getAmount()), new StyleSpan(Typeface.BOLD))
                    .append(getString(R.string.rev_arbitrate_detail_label_main_standard2))
                    .append(ContractHelper.formatEuroAmount(amountSubstitute), new StyleSpan(Typeface.BOLD))
                    .append(getString(R.string.rev_arbitrate_detail_label_main_standard3));
            labelMain.setText(txt);
            vwSimulate.setVisibility(View.GONE);
            actionDelayed.setVisibility(View.INVISIBLE);

        } else {

            String amountSubstitute = String.valueOf(cachedOption.getDueNumber());
            String date = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH).format(cachedOption.getNextPaymentDate());

            // Chooses the paid or free wording of the deferred sentence from the effective rate
            // alone. isWithInsurance is checked separately and controls the insurance rows below.
            boolean insurance = cachedOption.getAnnualGlobalEffectiveRate() > 0;

            if ("P".equals(cachedOption.getPriceCodePlan())) {
                // DEFERRED

                labelNumber.setVisibility(View.INVISIBLE);
                labelNumber.setText("1");
                // The two format arguments are the deferral month count and the month after it, so
                // 3 deferral months give "3" and "4".
                labelMainBold.setText(getString(R.string.rev_arbitrate_detail_label_main_bold_delayed, String.valueOf(cachedOption.getDeferralMonthNumber()), String.valueOf(cachedOption.getDeferralMonthNumber() + 1)));
                // The delayed action row appears only when more than one option exists, and it is
                // labelled with option 0's label.
                if (options.getOptions().size() == 1) {
                    actionDelayed.setVisibility(View.GONE);
                } else {
                    actionDelayed.setVisibility(View.VISIBLE);
                    actionDelayedLabel.setText(cachedOption.getTpeLabel());
                }
                labelMain.setText(getString(insurance ? R.string.rev_arbitrate_detail_label_main_delayed_paid : R.string.rev_arbitrate_detail_label_main_delayed_free, amountSubstitute));
            } else {

                labelNumber.setVisibility(View.INVISIBLE);
                labelMainBold.setText(cachedOption.getTpeLabel());
                labelMain.setVisibility(View.GONE);
                actionDelayed.setVisibility(View.GONE);
            }

            vwSimulate.setVisibility(View.VISIBLE);
            labelFirstDateVal.setText(date);
            // The regular instalment count excludes the last instalment. A due number of 12 gives
            // 12 - 1 = 11 in this label, while the last-due label below gets "12".
            labelDueNumberKey.setText(getString(R.string.rev_arbitrate_detail_label_simulate_due_number, String.valueOf(cachedOption.getDueNumber() - 1)));
            labelDueNumberVal.setText(ContractHelper.formatAmountWithCents(cachedOption.getMonthlyPaymentAmount(), false));
            labelLastDueNumberKey.setText(getString(R.string.rev_arbitrate_detail_label_simulate_last_due_number, amountSubstitute));
            labelLastDueNumberVal.setText(ContractHelper.formatAmountWithCents(cachedOption.getLastDueDateWithInsuranceAmount(), false));
            if (cachedOption.isFixedRate()) {
                labelTaegKey.setText(R.string.rev_arbitrate_detail_label_simulate_taeg_fixed_short);
                labelDebtorRateKey.setText(R.string.rev_arbitrate_detail_label_simulate_debtor_rate_fixed);
            } else {
                labelTaegKey.setText(R.string.rev_arbitrate_detail_label_simulate_taeg_revisable_short);
                labelDebtorRateKey.setText(R.string.rev_arbitrate_detail_label_simulate_debtor_rate_revisable);
            }

            labelTaegVal.setText(ContractHelper.formatPercent(cachedOption.getAnnualGlobalEffectiveRate()));
            labelDebtorRateVal.setText(ContractHelper.formatPercent(cachedOption.getAnnualDebitRate()));

            // Onus purchases show the total due with insurance. Other operations show the total
            // cost, with or without insurance according to isWithInsurance.
            if (PurchaseArbitrationUtil.isOnusPurchase(contractOperation)) {
                labelTotalVal.setText(ContractHelper.formatAmountWithCents(cachedOption.getTotalDueWithInsuranceAmount(), false));
            } else {
                labelTotalVal.setText(ContractHelper.formatAmountWithCents(cachedOption.isWithInsurance() ? cachedOption.getTotalCostWithInsuranceAmount() : cachedOption.getTotalCostWithoutInsuranceAmount(), false));
            }

            // The insurance key, the insurance value and separator 5 are shown or hidden together;
            // GONE collapses the space they take.
            if (cachedOption.isWithInsurance()) {
                labelInsuranceVal.setText(ContractHelper.formatAmountWithCents(cachedOption.getTotalCostInsuranceAmount(), false));
                labelInsuranceKey.setVisibility(View.VISIBLE);
                labelInsuranceVal.setVisibility(View.VISIBLE);
                vwSeparator5.setVisibility(View.VISIBLE);
            } else {
                labelInsuranceKey.setVisibility(View.GONE);
                labelInsuranceVal.setVisibility(View.GONE);
                vwSeparator5.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Leaves without calling the API or setting a result, so the caller receives the default
     * cancelled result.
     */
    @OnClick(R.id.action_nok) void handleNokAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_nok);
        finish();
    }

    /**
     * Sends the option at selectedOptionIndex for the operation's purchase id, using the
     * customerId held by the parent class. The subscription is kept in the inherited subscriptions
     * collection.
     */
    @OnClick(R.id.action_ok) void handleOkAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_ok);
        // The request runs on the io scheduler and results arrive on the main thread, because the
        // callbacks touch views and start activities. The loading indicator is shown when the
        // subscription starts.
        subscriptions.add(
                LegacyProvider.getApi()
                        .updateArbitrationPurchase(customerId, contractOperation.getPurchaseId(), new ArbitrateOptionChosenInputs(options.getOptions().get(selectedOptionIndex)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(this::showLoadingDefault)
                        .subscribe(new Subscriber<Void>() {
                            @Override public void onCompleted() {
                                dismissLoading();
                            }

                            @Override public void onNext(Void aVoid) {
                                dismissLoading();

                                // confirm + back to parent
                                startActivity(RevArbitrateConfirmActivity.createIntent(RevArbitrateDetailActivity.this, options));
                                // setResult must come before finish for the caller to receive
                                // ARBITRATE_OK.
                                setResult(ARBITRATE_OK);
                                finish();
                            }

                            @Override public void onError(Throwable e) {
                                dismissLoading();

                                // A host lookup failure gets the generic connection message; any
                                // other error is parsed as a service error.
                                if (e instanceof UnknownHostException) {
                                    showSnackBar(getString(R.string.common_error_connection_failed));
                                } else {

                                    LegacyError error = LegacyProvider.parseLegacyError(e);
                                    // When parsing yields no error object, nothing is shown, so
                                    // the user only sees the loading indicator disappear.
                                    if (error != null) {
                                        // Code "100061" is shown as a dialog; every other parsed
                                        // error is shown as a snackbar with the service's message.
                                        if ("100061".equals(error.getCode())) {
                                            showErrorDialog(error.getMessage());
                                        } else {
                                            showSnackBar(error.getMessage());
                                        }
                                    }
                                }
                            }
                        })
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rev_arbitrate_detail);
        // Views must be bound before showOptionDetails runs, and extras must be injected before
        // operationId is used for the lookup. bind also throws if the layout lacks any required
        // view.
        ButterKnife.bind(this);
        Dart.inject(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setBackgroundResource(R.color.toolbar_background);
        // Passes the operation id from the intent extra as the purchase id to match. The result
        // may be null, which showOptionDetails handles.
        contractOperation = RealmHelper.findContractOperationByPurchaseId(realm, operationId);

        showOptionDetails();
    }
}
