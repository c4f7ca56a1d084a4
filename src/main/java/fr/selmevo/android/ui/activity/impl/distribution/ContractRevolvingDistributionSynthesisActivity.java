/*
 * Shows a summary of how a revolving contract's expenses are split between cash and credit, and
 * submits that choice to the server when the user confirms. onCreate binds the views, reads the
 * contract id and the distribution from the intent extras, and loads the contract from Realm. It
 * then fills the screen in bindDistribution, which also sends an analytics page. Confirming runs
 * submitDistribution, which posts the choice, tracks the result and replaces this screen with the
 * confirmation activity; cancelling only finishes. The contract and distribution fields are set in
 * onCreate and read by the later steps.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.request.ContractRevolvingDistributionChoice;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.data.model.ws.response.RevolvingExpensesDistribution;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.custom.EasyHashMap;

import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Relies on realm, customerId, subscriptions and the dialog and loading helpers, which it inherits
 * from AbsConnectedActivity.
 */
public class ContractRevolvingDistributionSynthesisActivity extends AbsConnectedActivity {

    @Bind(R.id.contract_revolving_distribution_synthesis_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;

    @Bind(R.id.contract_revolving_distribution_synthesis_content)
    View mContentView;

    @Bind(R.id.contract_revolving_distribution_synthesis_cash)
    TextView mCashTextView;

    @Bind(R.id.contract_revolving_distribution_synthesis_cash_date)
    TextView mCashDateTextView;

    @Bind(R.id.contract_revolving_distribution_synthesis_credit)
    TextView mCreditTextView;

    @Bind(R.id.contract_revolving_distribution_synthesis_credit_due)
    TextView mCreditMonthlyPaymentTextView;

    @Bind(R.id.contract_distribution_synthesis_brief)
    TextView mBriefTextView;

    @Bind(R.id.contract_revolving_distribution_synthesis_container)
    View mBottomContainer;

    @Bind(R.id.contract_revolving_distribution_synthesis_validate)
    Button mConfirmButton;

    /**
     * Filled by Dart.inject from the "evar1" extra; createIntent writes the same key, so the two
     * have to change together.
     */
    @InjectExtra("evar1")
    String mContractId;

    /**
     * Filled from the "evar2" extra; it is the distribution being confirmed, and onValidateClick
     * submits its choice.
     */
    @InjectExtra("evar2")
    RevolvingExpensesDistribution distribution;

    /**
     * Looked up in Realm by mContractId in onCreate; when it is null, bindDistribution shows the
     * default error.
     */
    private RevolvingContract contract;

    /**
     * Passing a null contractId or distribution stores a null extra, which makes the injector
     * throw in onCreate.
     */
    public static Intent createIntent(Context context, String contractId, RevolvingExpensesDistribution distribution) {
        return new Intent(context, ContractRevolvingDistributionSynthesisActivity.class)
                .putExtra("evar1", contractId)
                .putExtra("evar2",  distribution);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_revolving_distribution_synthesis);
        // Views are bound and extras injected before anything below reads mToolbar, mContractId or
        // distribution.
        ButterKnife.bind(this);
        Dart.inject(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setBackgroundResource(R.color.toolbar_background);
        // This must follow Dart.inject because the lookup needs mContractId.
        contract = RealmHelper.findRevolvingContractById(realm, mContractId);
        bindDistribution(distribution);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, and puts the contract's product type into the
        // screen name.
        AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_arbitration_synthesis_pattern, ContractHelper.getRevolvingProductType(contract)));
    }

    /**
     * Fills the amounts, their captions and the summary sentence from the distribution and the
     * contract's settlement dates, colours the bottom bar by product type, and then shows the
     * content view. When any input is missing it shows the default error and never makes the
     * content visible.
     */
    private void bindDistribution(RevolvingExpensesDistribution distribution) {
        // The error dialog is shown and the method returns, so the code below never runs with a
        // null contract.
        if (contract == null || distribution == null ||
                distribution.getRevolvingExpensesDistributionChoice() == null) {
            showErrorDialogRes(R.string.common_error_default_message);
            return;
        }
        // getDefaultColor takes the product-type colour list's colour for the default state; the
        // same colour is used for the bar background and the button text.
        int color = ContractHelper.getColorStateList(this, ContractHelper.getRevolvingProductType(contract)).getDefaultColor();
        mBottomContainer.setBackgroundColor(color);
        mConfirmButton.setTextColor(color);
        mContentView.setVisibility(View.VISIBLE);

        // A null distribution or choice returns early above, so the Eulerian page below is not
        // sent in that case.
        if (distribution != null && distribution.getRevolvingExpensesDistributionChoice() != null) {
            // The epoch (new Date(0)) is used when the contract has no expenses distribution
            // context. The getters below can still return null, and each later use falls back to
            // the epoch again.
            Date nextMonthlyPayment = new Date(0);
            Date nextAccountSettlement = new Date(0);
            if (contract.getExpensesDistributionContext() != null) {
                nextMonthlyPayment = contract.getExpensesDistributionContext().getTheoreticalNextMonthlyPaymentDate();
                nextAccountSettlement = contract.getExpensesDistributionContext().getCurrentAccountSettlementDate();
            }
            // These three amounts decide both the figures shown and which summary sentence is
            // chosen below.
            double cash = distribution.getRevolvingExpensesDistributionChoice().getCashCollectPaymentAmount();
            double creditMonthlyPayment = distribution.getRevolvingExpensesDistributionChoice().getSmallMonthlyPaymentAmount();
            double creditTenMonthlyPayment = distribution.getRevolvingExpensesDistributionChoice().getnTimesPaymentAmount();

            // Amounts below 0.001 are treated as zero
            if (Math.abs(cash) < 0.001) {
                // For example, a cash amount of 0.0004 is formatted with false and its date
                // caption hidden; INVISIBLE keeps the caption's space in the layout.
                mCashTextView.setText(ContractHelper.formatAmountWithCents(cash, false));
                mCashDateTextView.setVisibility(View.INVISIBLE);
            } else {
                mCashTextView.setText(ContractHelper.formatAmountWithCents(cash, true));
                mCashDateTextView.setVisibility(View.VISIBLE);
                // Without a payment restart date, the caption shows the formatted epoch.
                String date1 = DateHelper.formatDisplayDate(new Date(0));
                if (distribution.getPaymentRestartedDate() != null) {
                    date1 = DateHelper.formatDisplayDate(distribution.getPaymentRestartedDate());
                }
                mCashDateTextView.setText(getString(R.string.contract_revolving_distribution_spread_until, date1));
            }
            // Credit counts as zero only when both credit amounts are below 0.001; the small
            // monthly amount is then shown and its caption hidden.
            if (Math.abs(creditMonthlyPayment) < 0.001 && Math.abs(creditTenMonthlyPayment) < 0.001) {
                mCreditTextView.setText(ContractHelper.formatAmountWithCents(creditMonthlyPayment, false));
                mCreditMonthlyPaymentTextView.setVisibility(View.INVISIBLE);
            } else {
                mCreditMonthlyPaymentTextView.setVisibility(View.VISIBLE);
                // The small monthly amount takes precedence when both are set; with 50 monthly and
                // 300 n-times, the view shows 50 with the many-payments caption.
                if (Math.abs(creditMonthlyPayment) > 0.001) {
                    mCreditTextView.setText(ContractHelper.formatAmountWithCents(creditMonthlyPayment, true));
                    mCreditMonthlyPaymentTextView.setText(R.string.contract_revolving_distribution_many_monthly_payment);
                } else {
                    mCreditTextView.setText(ContractHelper.formatAmountWithCents(creditTenMonthlyPayment, true));
                    // The n-times caption takes the due count and the distributed monthly
                    // instalment, which is formatted with false.
                    String dueNumber = String.valueOf(distribution.getRevolvingExpensesDistributionChoice().getDueNumber());
                    String price = ContractHelper.formatAmountWithCents(distribution.getDistributedExpensesMonthlyPaymentAmount(), false).toString();
                    mCreditMonthlyPaymentTextView.setText(getString(R.string.contract_revolving_distribution_10_monthly_payment, dueNumber, price));
                }
            }

            String brief;
            // The summary compares the previous settlement total against each amount with exact
            // double equality, in the order cash, n-times credit and small monthly credit. If none
            // matches, it falls back to a split sentence.
            double previousSettlmentExpensesTotalAmount = distribution.getRevolvingExpensesDistributionChoice().getPreviousSettlmentExpensesTotalAmount();
            // For example, a total of 120 and cash of 120 gives the all-cash sentence with the
            // next account settlement date. The cash > 0 test stops a zero total from matching
            // zero cash here.
            if (previousSettlmentExpensesTotalAmount == cash && cash > 0) {
                String price = ContractHelper.formatEuroAmount(cash).toString();
                String date = DateHelper.formatDisplayDate(new Date(0));
                if (nextAccountSettlement != null) {
                    date = DateHelper.formatDisplayDate(nextAccountSettlement);
                }
                brief = getString(R.string.contract_revolving_distribution_synthesis_all_cash, price, date);
            } else if (previousSettlmentExpensesTotalAmount == creditTenMonthlyPayment) {
                String price = ContractHelper.formatEuroAmount(creditTenMonthlyPayment).toString();
                String dueNumber = String.valueOf(distribution.getRevolvingExpensesDistributionChoice().getDueNumber());
                String monthlyPayment = ContractHelper.formatEuroAmount(distribution.getDistributedExpensesMonthlyPaymentAmount()).toString();
                String date = DateHelper.formatDisplayDate(new Date(0));
                if (nextMonthlyPayment != null) {
                    date = DateHelper.formatDisplayDate(nextMonthlyPayment);
                }
                brief = getString(R.string.contract_revolving_distribution_synthesis_all_credit_10_months, price, dueNumber, monthlyPayment, date);

            } else if (previousSettlmentExpensesTotalAmount == creditMonthlyPayment) {
                String price = ContractHelper.formatEuroAmount(creditMonthlyPayment).toString();
                String date = DateHelper.formatDisplayDate(new Date(0));
                if (nextMonthlyPayment != null) {
                    date = DateHelper.formatDisplayDate(nextMonthlyPayment);
                }
                String monthlyPaymentAmount = ContractHelper.formatEuroAmount(distribution.getDistributedExpensesMonthlyPaymentAmount()).toString();
                // The same next-monthly date fills two format arguments.
                brief = getString(R.string.contract_revolving_distribution_synthesis_all_many_monthly_payment, price, date, date, monthlyPaymentAmount);
            } else if (cash > 0 && creditTenMonthlyPayment > 0) {
                String priceCash = ContractHelper.formatEuroAmount(cash).toString();
                String dateCash = DateHelper.formatDisplayDate(new Date(0));
                if (nextAccountSettlement != null) {
                    dateCash = DateHelper.formatDisplayDate(nextAccountSettlement);
                }
                String priceCredit = ContractHelper.formatEuroAmount(creditTenMonthlyPayment).toString();
                String dueNumberCredit = String.valueOf(distribution.getRevolvingExpensesDistributionChoice().getDueNumber());
                String monthlyPaymentAmount = ContractHelper.formatEuroAmount(distribution.getDistributedExpensesMonthlyPaymentAmount()).toString();
                String dateCredit = DateHelper.formatDisplayDate(new Date(0));
                if (nextMonthlyPayment != null) {
                    dateCredit = DateHelper.formatDisplayDate(nextMonthlyPayment);
                }
                brief = getString(R.string.contract_revolving_distribution_synthesis_partial_credit_10_months, priceCash, dateCash, priceCredit, dueNumberCredit, monthlyPaymentAmount, dateCredit);
            } else {
                String priceCash = ContractHelper.formatEuroAmount(cash).toString();
                String dateCash = DateHelper.formatDisplayDate(new Date(0));
                if (nextAccountSettlement != null) {
                    dateCash = DateHelper.formatDisplayDate(nextAccountSettlement);
                }
                String priceCredit = ContractHelper.formatEuroAmount(creditMonthlyPayment).toString();
                String dateCredit = DateHelper.formatDisplayDate(new Date(0));
                if (nextMonthlyPayment != null) {
                    dateCredit = DateHelper.formatDisplayDate(nextMonthlyPayment);
                }
                String monthlyPaymentAmount = ContractHelper.formatEuroAmount(distribution.getDistributedExpensesMonthlyPaymentAmount()).toString();
                brief = getString(R.string.contract_revolving_distribution_synthesis_partial_many_monthly_payment, priceCash, dateCash, priceCredit, dateCredit, dateCredit, monthlyPaymentAmount);
            }
            mBriefTextView.setText(brief);
        }

        // bindDistribution is called only from onCreate, so this page is sent once per onCreate.
        EulerianHelper.sendTrackedPage(getResources(),
                getString(R.string.eulerian_analytics_value_rtgidcat_repartition),
                getString(R.string.eulerian_analytics_value_rtgpg_repartition_synthese),
                true,
                buildAnalyticsParams(distribution));
    }

    /**
     * Leaves without submitting anything.
     */
    @OnClick(R.id.contract_revolving_distribution_synthesis_cancel)
    public void onCancelClick() {
        finish();
    }

    /**
     * Tracks the confirm event first and then submits the choice; the view binder calls this
     * through a debouncing listener.
     */
    @OnClick(R.id.contract_revolving_distribution_synthesis_validate)
    public void onValidateClick() {
        // As in bindDistribution, the dialog is shown and the method returns, so a null
        // distribution never reaches the dereference below.
        if (distribution == null || distribution.getRevolvingExpensesDistributionChoice() == null) {
            showErrorDialogRes(R.string.common_error_default_message);
            return;
        }
        AnalyticsHelper.trackEvent(this,
                getString(R.string.google_analytics_category_arbitration_pattern, ContractHelper.getRevolvingProductType(contract)),
                getString(R.string.google_analytics_action_synthesis),
                getString(R.string.google_analytics_label_confirm));
        submitDistribution(distribution.getRevolvingExpensesDistributionChoice());
    }

    private void submitDistribution(ContractRevolvingDistributionChoice choice) {
        // The request runs on the io scheduler and its callbacks on the main thread. Because
        // doOnSubscribe sits below subscribeOn, showLoadingDefault runs on the subscribing main
        // thread. Adding the subscription to subscriptions ties it to the parent activity's
        // handling of that collection.
        subscriptions.add(LegacyProvider.getApi().validateExpensesDistribution(
                customerId,
                mContractId,
                choice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showLoadingDefault())
                .subscribe(new Subscriber<RevolvingExpensesDistribution>() {
                    @Override
                    public void onCompleted() {
                        // On success, onNext has already called dismissLoading before this runs.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the server's message when the error parses into a LegacyError, and
                        // the default message otherwise.
                        LegacyError error = LegacyProvider.parseLegacyError(e);
                        if (error != null) {
                            showErrorDialog(error.getMessage());
                        } else {
                            showErrorDialog(getString(R.string.common_error_default_message));
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onNext(RevolvingExpensesDistribution revolvingExpensesDistribution) {
                        dismissLoading();

                        // The amount sent is the n-times plus the small monthly credit, truncated
                        // toward zero by the long cast; for example, 300.75 + 0 is sent as 300.
                        AnalyticsHelper.trackEventWithValue(ContractRevolvingDistributionSynthesisActivity.this, getString(R.string.google_analytics_category_arbitration_pattern, ContractHelper.getRevolvingProductType(contract)),
                                getString(R.string.google_analytics_action_simulation),
                                getString(R.string.google_analytics_label_amount),
                                (long) (choice.getnTimesPaymentAmount() +
                                        choice.getSmallMonthlyPaymentAmount()));
                        // The choice's due number is sent as the duration value.
                        AnalyticsHelper.trackEventWithValue(ContractRevolvingDistributionSynthesisActivity.this, getString(R.string.google_analytics_category_arbitration_pattern, ContractHelper.getRevolvingProductType(contract)),
                                getString(R.string.google_analytics_action_simulation),
                                getString(R.string.google_analytics_label_duration),
                                choice.getDueNumber());

                        // Unlike the synthesis page, this confirmation page is built from the
                        // server's response rather than from the submitted distribution.
                        EulerianHelper.sendTrackedPage(getResources(),
                                getString(R.string.eulerian_analytics_value_rtgidcat_repartition),
                                getString(R.string.eulerian_analytics_value_rtgpg_repartition_confirmation),
                                true,
                                buildAnalyticsParams(revolvingExpensesDistribution));
                        // Because finish comes before startActivity, going back from the
                        // confirmation screen does not return here.
                        finish();
                        // The response's next settlement date is formatted here, falling back to
                        // the epoch when it is missing.
                        startActivity(ContractRevolvingDistributionConfirmationActivity.newIntent(
                                ContractRevolvingDistributionSynthesisActivity.this,
                                mContractId,
                                DateHelper.formatDisplayDate(revolvingExpensesDistribution.getNextAccountSettlementDate() != null ?
                                        revolvingExpensesDistribution.getNextAccountSettlementDate() :
                                        new Date(0)),
                                ContractHelper.getRevolvingProductType(contract)));
                    }
                }));
    }

    /**
     * Returns null when the distribution or its choice is missing, and callers pass that result
     * straight to EulerianHelper.sendTrackedPage.
     */
    private EasyHashMap<String, String> buildAnalyticsParams(RevolvingExpensesDistribution revolvingExpensesDistribution) {
        if (revolvingExpensesDistribution != null && revolvingExpensesDistribution.getRevolvingExpensesDistributionChoice() != null) {
            // The credit total is the small monthly plus the n-times amount; 0 + 300 gives
            // "credit", while 0 + 0 or a negative sum gives "comptant".
            double amount = revolvingExpensesDistribution.getRevolvingExpensesDistributionChoice().getSmallMonthlyPaymentAmount() +
                    revolvingExpensesDistribution.getRevolvingExpensesDistributionChoice().getnTimesPaymentAmount();
            // The first key is a literal and the others come from string resources. Amounts pass
            // through String.valueOf, so 300 is sent as "300.0".
            return new EasyHashMap<String, String>()
                    .putChained("rtgreptype", 0 < amount ? "credit" : "comptant")
                    .putChained(getString(R.string.eulerian_analytics_value_rtgrefrepartition), mContractId)
                    .putChained(getString(R.string.eulerian_analytics_value_rtgrepmontantcomptant), String.valueOf(revolvingExpensesDistribution.getRevolvingExpensesDistributionChoice().getCashCollectPaymentAmount()))
                    .putChained(getString(R.string.eulerian_analytics_value_rtgrepmontantcredit), String.valueOf(amount))
                    .putChained(getString(R.string.eulerian_analytics_value_rtgreppayments), String.valueOf(revolvingExpensesDistribution.getDistributedExpensesMonthlyPaymentAmount()))
                    .putChained(getString(R.string.eulerian_analytics_value_rtgrepduration), String.valueOf(revolvingExpensesDistribution.getRevolvingExpensesDistributionChoice().getDueNumber()));
        } else {
            return null;
        }
    }

}
