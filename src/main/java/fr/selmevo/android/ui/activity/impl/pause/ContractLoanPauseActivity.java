/*
 * Presents a loan payment-pause proposal for one contract and lets the user continue to the
 * confirmation screen. onCreate binds the views, injects the contract id and reads the matching
 * LoanContract from Realm. It then starts the proposal request, shows the loading dialog and tints
 * the screen for the product type. The request runs on the IO scheduler and delivers on the main
 * thread, where showPauseProposal fills the texts, sends page analytics and reveals the content.
 * The request's subscription joins the inherited subscriptions collection.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.LoanContract;
import fr.selmevo.android.data.model.ws.response.ContractLoanPause;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyApi;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.custom.EasyHashMap;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractLoanPauseActivity extends AbsActivity {

    /**
     * Key shared by createIntent and the injector that fills contractId.
     */
    private static final String EXTRA_CONTRACT_ID = "contract_id";

    // View variables
    @Bind(R.id.contract_loan_pause_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;

    @Bind(R.id.contract_loan_pause_content)
    View mContentView;

    @Bind(R.id.contract_pause_question)
    TextView mQuestionTextView;

    @Bind(R.id.contract_pause_description)
    TextView mDescriptionTextView;

    @Bind(R.id.contract_pause_info_button)
    TextView mInfoView;

    @Bind(R.id.contract_pause_action_container)
    View mBottomContainer;

    @Bind(R.id.contract_pause_action_button)
    Button mConfirmButton;

    // Intent variables
    protected String contractId;

    /**
     * Looked up from Realm by contractId in onCreate, and checked for null before the analytics
     * use in showPauseProposal.
     */
    private LoanContract loanContract;

    /**
     * Takes the default color of the product type's color state list. It applies that color to the
     * action container background, the button text, the info text, and each non-null compound
     * drawable of the info view through a PorterDuff multiply filter.
     */
    private void applyThemeColor() {
        int textColor = ContractHelper.getColorStateList(this, ContractHelper.getLoanProductType(loanContract)).getDefaultColor();

        mBottomContainer.setBackgroundColor(textColor);
        mConfirmButton.setTextColor(textColor);
        mInfoView.setTextColor(textColor);

        for (Drawable drawable : mInfoView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Asks the legacy API to simulate a pause for this contract with the current session token.
     * The returned Subscription lets the caller unsubscribe it along with the activity's other
     * subscriptions.
     */
    private Subscription loadPauseProposal() {
        LegacyApi provider = LegacyProvider.getApi();
        String candidateId = PrefHelper.getCurrentSessionToken();
        // subscribeOn moves the request onto the IO pool and observeOn delivers results on the
        // main thread, so the callbacks can touch views directly.
        return provider.simulateLoanPaymentPause(candidateId, contractId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ContractLoanPause>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the server's message when the error parses into a LegacyError, and
                        // the default error text otherwise.
                        LegacyError legacyError = LegacyProvider.parseLegacyError(e);
                        if (legacyError != null) {
                            showErrorDialog(legacyError.getMessage());
                        } else {
                            showErrorDialog(getString(R.string.common_error_default_message));
                        }
                    }

                    @Override
                    public void onNext(ContractLoanPause contractLoanPause) {
                        showPauseProposal(contractLoanPause);
                    }
                });
    }

    /**
     * Returns the intent rather than starting it, so callers choose how to launch; the contract id
     * must be set because the injector requires it.
     */
    public static Intent createIntent(Context context, String contractId) {
        Intent intent = new Intent(context, ContractLoanPauseActivity.class);
        intent.putExtra(EXTRA_CONTRACT_ID, contractId);
        return intent;
    }

    private void showPauseProposal(ContractLoanPause proposal) {
        // A null proposal leaves the texts as laid out, but the content and action bar are still
        // revealed below and the dialog dismissed, here as well as in onCompleted.
        if (proposal != null) {
            // The question shows the due date before the pause; the description, rendered from
            // HTML, shows the monthly payment amount.
            String contractDueDate = DateHelper.formatDisplayDate(proposal.getDueDateBeforePause());
            mQuestionTextView.setText(getString(R.string.contract_loan_pause_question, contractDueDate));

            String monthlyPaymentAmount = ContractHelper.formatAmount(proposal.getMonthlyPaymentAmount(), false).toString();
            mDescriptionTextView.setText(Html.fromHtml(getString(R.string.contract_pause_description, monthlyPaymentAmount)));

            // Analytics run only with a stored contract. The product type is added only when the
            // contract has a product, the other values always, with numbers turned into strings.
            if (loanContract != null) {
                EasyHashMap<String, String> map = new EasyHashMap<>();
                if (loanContract.getProduct() != null)
                    map.put("rtgtypeproduit", loanContract.getProduct().getType());

                map.putChained("rtgiddevis", loanContract.getContractId())
                        .putChained("rtgtypecontrat", loanContract.getApplicationCode())
                        .putChained("rtgamount", String.valueOf(loanContract.getCreditAmount()))
                        .putChained("rtgpagename", getString(R.string.eulerian_analytics_value_rtgpagename_pause))
                        .putChained("rtgmensualite", String.valueOf(loanContract.getMonthlyPaymentAmount()))
                        .putChained("rtgnbmensualites", String.valueOf(loanContract.getDueNumber()))
                        .putChained("rtgcapital", String.valueOf(loanContract.getDayBalanceAmount()));

                EulerianHelper.sendTrackedPage(getResources(), getString(R.string.eulerian_analytics_value_rtgpagename_pause), getString(R.string.eulerian_analytics_value_rtgpagename_pause),
                        true, map);
            }
        }

        mContentView.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);

        dismissLoading();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.contract_pause_action_button)
    public void onActionClick(View v) {
        CrashlyticsUtil.logClick(v);
        // finish runs before the next screen starts, so the proposal leaves the back stack and
        // back from the confirmation does not return here.
        finish();
        // The category pattern is filled with the product type resolved from the possibly null
        // contract.
        String categoryPath = getString(R.string.google_analytics_category_pause_pattern, ContractHelper.getLoanProductType(loanContract));
        AnalyticsHelper.trackEvent(this, categoryPath, getString(R.string.google_analytics_action_proposition), getString(R.string.google_analytics_label_pause));

        startActivity(ContractLoanPauseConfirmActivity.createIntent(this, contractId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contract_loan_pause);
        ButterKnife.bind(this);
        Dart.inject(this);

        setupToolbar();

        // Load contract according to contract id given
        loanContract = RealmHelper.findLoanContractById(realm, contractId);

        // Load loan pause proposal
        subscriptions.add(loadPauseProposal());
        // The loading dialog is shown after subscribing, but results are posted to the main
        // thread, so no callback can run before this call returns.
        showLoadingDefault();

        // Apply color theme to view elements
        applyThemeColor();
    }

    @OnClick(R.id.contract_pause_info_button)
    public void onInfoClick(View v) {
        CrashlyticsUtil.logClick(v);
        // Logs the click, then opens ContractPauseHelpActivity with the product type resolved from
        // the contract.
        startActivity(ContractPauseHelpActivity.createIntent(this, false, ContractHelper.getLoanProductType(loanContract)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen tracking runs on every resume, not only on creation, with the product type filled
        // into the screen name pattern.
        AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_monthly_payment_pause_proposal_pattern, ContractHelper.getLoanProductType(loanContract)));
    }
}
