/*
 * Shows a proposed pause of a revolving contract's monthly payments and leads on to its
 * confirmation. onCreate injects the contract id, reads the contract from Realm and starts a
 * session-token simulation request. The result arrives on the main thread and reaches bindPause
 * through onPauseLoaded, while a loader is shown in the meantime. bindPause fills the dates and
 * amounts, shows extra figures for ROUBAIX accounts, reveals the content and sends an Eulerian
 * page view. The action button passes the same id to ContractRevolvingPauseConfirmActivity and
 * finishes this screen.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.realm.TechnicalManagementAccountType;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingPause;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.custom.EasyHashMap;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen displaying the pause details and the button to start it.
 */

public class ContractRevolvingPauseActivity extends AbsActivity {

    /**
     * Filled by the Dart extra injector from the "contract_id" intent extra; the injector throws
     * if the extra is absent, so this is non-null once Dart.inject(this) has run.
     */
    protected String mContractId;

    /**
     * Contract looked up by mContractId in onCreate and used for colours, analytics and the
     * ROUBAIX check; bindPause guards its reads with a null check.
     */
    private RevolvingContract contract;

    /**
     * These fields are assigned by ButterKnife.bind in onCreate from the ids given here and are
     * null before that call.
     */
    @Bind(R.id.contract_pause_info_button) TextView mInfoView;
    @Bind(R.id.contract_revolving_pause_content) View mContentView;
    @Bind(R.id.contract_pause_question) TextView mQuestionTextView;
    @Bind(R.id.contract_pause_description) TextView mDescriptionTextView;
    @Bind(R.id.contract_revolving_pause_specific) View mSpecificDataView;
    @Bind(R.id.contract_pause_remaining_monthly_payment) TextView mRemainingMonthlyPaymentTextView;
    @Bind(R.id.contract_pause_remaining_due_number) TextView mRemainingDueNumberTextView;
    @Bind(R.id.contract_pause_action_container) View mBottomContainer;
    @Bind(R.id.contract_pause_action_button) Button mConfirmButton;
    @Bind(R.id.contract_pause_toolbar) ToolbarCenteredTitleLogoView mToolbar;


    /**
     * Stores the id under "contract_id", the key the extra injector requires; a null id passes
     * here but makes Dart.inject throw IllegalStateException when the activity is created.
     */
    public static Intent createIntent(Context context, String contractId) {
        Intent intent = new Intent(context, ContractRevolvingPauseActivity.class);
        intent.putExtra("contract_id", contractId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since each binding looks up a required
        // view.
        setContentView(R.layout.activity_contract_revolving_pause);
        ButterKnife.bind(this);
        // mContractId is only set from here on, so the Realm lookup and loadPause must stay below
        // this call.
        Dart.inject(this);

        setupToolbar();

        contract = RealmHelper.findRevolvingContractById(realm, mContractId);

        // Loading is shown after subscribing and still in time, because observeOn(mainThread)
        // posts results to the main looper; neither callback can run before onCreate returns.
        subscriptions.add(loadPause());
        showLoadingDefault();
        applyContractColors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen is tracked as another view; the
        // screen name pattern is filled with the revolving product type.
        AnalyticsHelper
                .trackScreen(this, getString(R.string.google_analytics_screen_monthly_payment_pause_proposal_pattern, ContractHelper.getRevolvingProductType(contract)));
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Applies the necessary contract colors.
     */
    private void applyContractColors() {
        // The default colour of the product type's colour list is the single contract colour; it
        // fills the bottom container and colours the button and info texts.
        ColorStateList contractColors = ContractHelper.getColorStateList(this, ContractHelper.getRevolvingProductType(contract));
        int contractColor = contractColors.getDefaultColor();

        mBottomContainer.setBackgroundColor(contractColor);
        mConfirmButton.setTextColor(contractColor);
        mInfoView.setTextColor(contractColor);

        // Overlay color for compound drawables in the TextView
        for (Drawable drawable : mInfoView.getCompoundDrawables()) {
            // getCompoundDrawables returns four slots, left, top, right and bottom, and the empty
            // ones are null.
            if (drawable != null) {
                // MULTIPLY multiplies each icon pixel by the contract colour, so white areas take
                // that colour and transparent ones stay transparent.
                drawable.setColorFilter(contractColor, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Loads the contract pause
     */
    private Subscription loadPause() {
        // The request is subscribed on Schedulers.io() and observed on AndroidSchedulers.mainThread();
        // onNext therefore touches views on the main thread.
        return LegacyProvider.getApi()
                .simulateRevolvingPaymentPause(PrefHelper.getCurrentSessionToken(), mContractId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ContractRevolvingPause>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // When parseLegacyError yields an error object its message is shown;
                        // otherwise the generic resource message is used.
                        LegacyError error = LegacyProvider.parseLegacyError(throwable);
                        if (error != null) {
                            showErrorDialog(error.getMessage());
                        } else {
                            // Show a default error
                            showErrorDialog(getString(R.string.common_error_default_message));
                        }
                    }

                    @Override
                    public void onNext(ContractRevolvingPause contractRevolvingPause) {
                        ContractRevolvingPauseActivity.onPauseLoaded(ContractRevolvingPauseActivity.this, contractRevolvingPause);
                    }
                });
    }

    /**
     * Fills the screen from the simulated pause. With a null pause the texts keep their layout
     * values, but the content and button container are still revealed and the loader is dismissed.
     */
    private void bindPause(ContractRevolvingPause pause) {
        if (pause != null) {

            String date = DateHelper.formatDisplayDate(pause.getDueDateBeforePause());
            mQuestionTextView.setText(getString(R.string.contract_revolving_pause_question, date));

            String monthlyAmount = ContractHelper.formatAmount(pause.getMonthlyPaymentAmount(), false).toString();
            // The description resource is parsed as HTML, so markup around the monthly amount is
            // rendered rather than printed.
            mDescriptionTextView.setText(Html.fromHtml(getString(R.string.contract_pause_description, monthlyAmount)));

            // A missing contract hides the specific block, as for any non-ROUBAIX type.
            if (contract != null && contract.getTechnicalManagementAccountTypeEnum() == TechnicalManagementAccountType.ROUBAIX) {
                mSpecificDataView.setVisibility(View.VISIBLE);
                mRemainingDueNumberTextView.setText(getString(R.string.common_month_template, pause.getRemainingDueNumber()));
                mRemainingMonthlyPaymentTextView
                        .setText(ContractHelper.formatAmountWithCents(pause.getRemainingMonthlyPaymentAmount(),
                                                                      false));
            } else {
                mSpecificDataView.setVisibility(View.GONE);
            }

            if(contract != null){
                // rtgtypeproduit is added only when the contract has a product. Unlike the
                // confirmation screen, rtgmensualite and rtgnbmensualites here come from the
                // contract's next payment and due number, not from the pause.
                EasyHashMap<String,String> customVariables = new EasyHashMap<>();
                if(contract.getProduct() != null) {
                    customVariables.put("rtgtypeproduit",contract.getProduct().getType());
                }
                // putChained returns a map to chain on, so the remaining keys are added in one
                // expression, and String.valueOf turns each numeric value into text.
                customVariables.putChained("rtgiddevis", contract.getContractId())
                        .putChained("rtgtypecontrat", contract.getApplicationCode())
                        .putChained("rtgamount", String.valueOf(contract.getCreditAmount()))
                        .putChained("rtgpagename", getString(R.string.eulerian_analytics_value_rtgpagename_pause))
                        .putChained("rtgmensualite", String.valueOf(contract.getNextMonthlyPaymentAmount()))
                        .putChained("rtgnbmensualites", String.valueOf(contract.getDueNumber()))
                        .putChained("rtgcapital", String.valueOf(contract.getAvailableCapitalAmount()));
                // The pause page-name resource fills both name arguments, followed by the true
                // flag and the variables above.
                EulerianHelper.sendTrackedPage(getResources(),
                                               getString(R.string.eulerian_analytics_value_rtgpagename_pause),
                                               getString(R.string.eulerian_analytics_value_rtgpagename_pause),
                                               true,
                                               customVariables);
            }

        }

        // Runs whether or not pause was null, so a successful response does not leave the screen
        // behind the loader.
        mContentView.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    /**
     * Click on the info button
     * @param view the view
     */
    @OnClick(R.id.contract_pause_info_button)
    public void onInfoClick(View view) {
        CrashlyticsUtil.logClick(view);
        startActivity(ContractPauseHelpActivity
                              .createIntent(this, true, ContractHelper.getRevolvingProductType(contract)));
    }

    /**
     * Click on the start action
     * @param view the view
     */
    @OnClick(R.id.contract_pause_action_button)
    public void onActionClick(View view) {
        CrashlyticsUtil.logClick(view);
        // The category pattern is filled with the product type, giving each product type its own
        // event category.
        AnalyticsHelper.trackEvent(this,
                                   getString(R.string.google_analytics_category_pause_pattern,
                                             ContractHelper.getRevolvingProductType(contract)),
                                   getString(R.string.google_analytics_action_proposition),
                                   getString(R.string.google_analytics_label_pause));
        startActivity(ContractRevolvingPauseConfirmActivity.createIntent(this, mContractId));
        // finish() takes this screen off the back stack, so backing out of the confirmation screen
        // does not return here.
        finish();
    }

    /* package */ static void onPauseLoaded(ContractRevolvingPauseActivity activity, ContractRevolvingPause pause) {
        // Entry point used by the subscriber's onNext, and it only forwards to the private
        // bindPause.
        activity.bindPause(pause);
    }
}
