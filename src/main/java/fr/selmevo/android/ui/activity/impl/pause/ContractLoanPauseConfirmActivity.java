/*
 * Shows the result of a loan payment pause for one contract. onCreate reads the contract id, loads
 * the matching LoanContract from Realm, starts the pause request and shows a loading state. The
 * reply goes through displayPause into bindPauseDetails, which writes the post-pause due date,
 * sends an analytics page and reveals the content. The single button closes the screen.
 */
package fr.selmevo.android.ui.activity.impl.pause;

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
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.custom.EasyHashMap;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractLoanPauseConfirmActivity extends AbsActivity {

    /**
     * Set by Dart.inject in onCreate; it must be set before the Realm lookup and the pause
     * request, because both read it.
     */
    protected String contractId;

    @Bind (R.id.contract_pause_confirm_toolbar) ToolbarCenteredTitleLogoView mToolbar;
    @Bind (R.id.contract_loan_pause_confirm_content) View mContentView;
    @Bind (R.id.contract_pause_confirm_description) TextView mDescriptionTextView;
    @Bind (R.id.contract_pause_confirm_action_container) View mButtonContainer;
    @Bind (R.id.contract_pause_confirm_action_button) Button mConfimButton;

    /**
     * Looked up once in onCreate and may be null when no stored contract has this id, in which
     * case bindPauseDetails sends no analytics.
     */
    private LoanContract loanContract;

    /**
     * Takes the default colour of the product type's colour state list and uses it for both the
     * container background and the button text.
     */
    private void updateButtonColor() {
        int buttonColor =
                ContractHelper.getColorStateList(this, ContractHelper.getLoanProductType(loanContract))
                        .getDefaultColor();
        mButtonContainer.setBackgroundColor(buttonColor);
        mConfimButton.setTextColor(buttonColor);
    }


    /**
     * Runs the call on the io scheduler and delivers results on the main thread, so the callbacks
     * can touch views. Completion and error both end the stream, which is why each of them
     * dismisses the loading state.
     */
    private Subscription requestPause() {
        return LegacyProvider.getApi()
                .validateLoanPaymentPause(PrefHelper.getCurrentSessionToken(), contractId)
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
                        // the generic default message otherwise.
                        LegacyError error = LegacyProvider.parseLegacyError(e);
                        if (error != null) {
                            showErrorDialog(error.getMessage());
                        } else {
                            showErrorDialog(getString(R.string.common_error_default_message));
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ContractLoanPause pause) {
                        displayPause(ContractLoanPauseConfirmActivity.this, pause);
                    }
                });
    }

    /**
     * The extra key must equal the one the ExtraInjector reads, or onCreate throws.
     */
    public static Intent createIntent(Context context, String contractId){
        Intent intent = new Intent(context, ContractLoanPauseConfirmActivity.class);
        intent.putExtra("contract_id", contractId);
        return intent;
    }

    /**
     * A null pause leaves the description unchanged and sends no analytics, but the content is
     * still made visible.
     */
    private void bindPauseDetails(ContractLoanPause pause) {
        if (pause != null) {
            String beforeDueDateStr = DateHelper.formatDisplayDate(pause.getDueDateBeforePause());
            String afterDueDateStr = DateHelper.formatDisplayDate(pause.getDueDateAfterPause());

            String format = getString(R.string.contract_loan_pause_confirm_description_part1);

            // The format receives a single argument: the display-formatted due date after the
            // pause.
            mDescriptionTextView.setText(String.format(format, afterDueDateStr));

            if (loanContract != null) {
                EasyHashMap<String, String> params = new EasyHashMap<>();
                // The product type key is added only when the contract has a product; the chained
                // keys below are always added.
                if (loanContract.getProduct() != null) {
                    params.put("rtgtypeproduit", loanContract.getProduct().getType());
                }
                params.putChained("rtgiddevis", loanContract.getContractId())
                        .putChained(getString(R.string.eulerian_analytics_key_rtgpause), getString(R.string.eulerian_analytics_value_known))
                        .putChained("rtgtypecontrat", loanContract.getApplicationCode())
                        .putChained("rtgamount", String.valueOf(loanContract.getCreditAmount()))
                        .putChained("rtgpagename", getString(R.string.eulerian_analytics_value_rtgpagename_pause))
                        .putChained("rtgmensualite", String.valueOf(pause.getMonthlyPaymentAmount()))
                        .putChained("rtgnbmensualites", String.valueOf(loanContract.getDueNumber()))
                        .putChained("rtgcapital", String.valueOf(loanContract.getDayBalanceAmount()));

                EulerianHelper.sendTrackedPage(getResources(),
                        getString(R.string.eulerian_analytics_value_rtgpagename_pause),
                        getString(R.string.eulerian_analytics_value_rtgpagename_pause),
                        true,
                        params
                );
            }
        }

        // This is the only line here that shows the content, so on the error path the screen stays
        // without it.
        mContentView.setVisibility(View.VISIBLE);
    }

    @OnClick (R.id.contract_pause_confirm_action_button)
    public void onActionClick(View view) {
        CrashlyticsUtil.logClick(view);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_loan_pause_confirm);
        // Views must be bound before setupToolbar and updateButtonColor use them, and Dart.inject
        // must run before contractId is read below.
        ButterKnife.bind(this);
        Dart.inject(this);

        setupToolbar();

        loanContract = RealmHelper.findLoanContractById(realm, contractId);

        // The callbacks are posted to the main thread and run after onCreate returns, so
        // dismissLoading follows showLoadingDefault.
        subscriptions.add(requestPause());
        showLoadingDefault();

        updateButtonColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, with the product type filled into the screen-name pattern.
        AnalyticsHelper.trackScreen(this, getString(
                R.string.google_analytics_screen_monthly_payment_pause_confirmation_pattern,
                ContractHelper.getLoanProductType(loanContract))
        );
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
    }

    /**
     * The request's subscriber calls this to hand the reply to this activity's binding code.
     */
    static void displayPause(ContractLoanPauseConfirmActivity activity, ContractLoanPause pause) {
        activity.bindPauseDetails(pause);
    }

}
