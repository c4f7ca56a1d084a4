/*
 * Second step of the revolving payment pause: on creation it calls validateRevolvingPaymentPause
 * for the injected contract id and shows the due date before the pause and the next due date after
 * it. Results reach showPauseDetails on the main thread through onPauseLoaded, and errors show a
 * dialog and dismiss the loader. The contract read from Realm only supplies colours and analytics
 * data, and the single button just closes the screen.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import fr.selmevo.android.data.model.realm.RevolvingContract;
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
 * The confirmation screen.
 */

public class ContractRevolvingPauseConfirmActivity extends AbsActivity {

    /**
     * Set from the "contract_id" extra by the generated injector; it always holds a value once
     * Dart.inject(this) returns.
     */
    protected String mContractId;

    /**
     * Read from Realm by id in onCreate; showPauseDetails skips the Eulerian page when it is null.
     */
    private RevolvingContract contract;

    @Bind(R.id.contract_revolving_pause_confirm_content)
    View mContentView;
    @Bind(R.id.contract_pause_confirm_description) TextView mDescriptionTextView;
    @Bind(R.id.contract_pause_confirm_next_date) TextView mNextDateTextView;
    @Bind(R.id.contract_pause_confirm_action_container) View mButtonContainer;
    @Bind(R.id.contract_pause_confirm_action_button) Button mConfimButton;
    @Bind(R.id.contract_pause_confirm_toolbar) ToolbarCenteredTitleLogoView mToolbar;


    /**
     * Uses the default colour of the product's colour list for the button container background and
     * the button text; this screen has no info view to tint.
     */
    private void applyContractColors() {
        ColorStateList contractColors = ContractHelper.getColorStateList(this, ContractHelper.getRevolvingProductType(contract));
        int contractColor = contractColors.getDefaultColor();

        mButtonContainer.setBackgroundColor(contractColor);
        mConfimButton.setTextColor(contractColor);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_revolving_pause_confirm);
        ButterKnife.bind(this);
        // Injection comes after bind and before the Realm lookup and loadPause, since both read
        // mContractId.
        Dart.inject(this);

        setupToolbar();

        contract = RealmHelper.findRevolvingContractById(realm, mContractId);

        // The request starts whenever an instance is created, so each new instance sends its own
        // call; results are posted to the main looper, so showLoadingDefault below still runs
        // first.
        subscriptions.add(loadPause());
        showLoadingDefault();
        applyContractColors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_monthly_payment_pause_confirmation_pattern,
                                                  ContractHelper.getRevolvingProductType(contract)));
    }

    /**
     * Uses the same "contract_id" key the injector requires, and the proposal screen calls it with
     * its own id.
     */
    public static Intent createIntent(Context context, String contractId) {
        return new Intent(context, ContractRevolvingPauseConfirmActivity.class)
                .putExtra("contract_id", contractId);
    }


    private void setupToolbar() {
        // No up arrow is enabled here, unlike on the proposal screen.
        setSupportActionBar(mToolbar);
    }

    /**
     * Loads the pause.
     */
    private Subscription loadPause() {
        return LegacyProvider.getApi()
                .validateRevolvingPaymentPause(PrefHelper.getCurrentSessionToken(), mContractId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ContractRevolvingPause>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LegacyError error = LegacyProvider.parseLegacyError(throwable);
                        if (error != null) {
                            showErrorDialog(error.getMessage());
                        } else {
                            // Show a default error
                            showErrorDialog(getString(R.string.common_error_default_message));
                        }
                        // The loader is dismissed after either dialog, so it does not remain after
                        // a failure.
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ContractRevolvingPause contractRevolvingPause) {
                        ContractRevolvingPauseConfirmActivity.onPauseLoaded(ContractRevolvingPauseConfirmActivity.this, contractRevolvingPause);
                    }
                });
    }

    /**
     * A null pause leaves the texts as laid out but still reveals the content and dismisses the
     * loader; the button container's visibility is not changed here.
     */
    private void showPauseDetails(ContractRevolvingPause pause) {
        if (pause != null) {
            String date = DateHelper.formatDisplayDate(pause.getDueDateBeforePause());
            mDescriptionTextView.setText(getString(R.string.contract_pause_confirm_description, date));
            mNextDateTextView.setText(DateHelper.formatDisplayDate(pause.getDueDateAfterPause()));

            if(contract != null) {
                // Besides the product type, added only when a product exists, this map adds the
                // rtgpause key from resources and takes the monthly amount and number of dues from
                // the pause response rather than the contract.
                EasyHashMap<String,String> customVariables = new EasyHashMap<>();
                if(contract.getProduct() != null){
                    customVariables.put("rtgtypeproduit",contract.getProduct().getType());
                }
                customVariables.putChained("rtgiddevis",contract.getContractId())
                        .putChained(getString(R.string.eulerian_analytics_key_rtgpause),getString(R.string.eulerian_analytics_value_known))
                        .putChained("rtgtypecontrat",contract.getApplicationCode())
                        .putChained("rtgamount", String.valueOf(contract.getCreditAmount()))
                        .putChained("rtgpagename", getString(R.string.eulerian_analytics_value_rtgpagename_pause))
                        .putChained("rtgmensualite", String.valueOf(pause.getMonthlyPaymentAmount()))
                        .putChained("rtgnbmensualites",String.valueOf(pause.getRemainingDueNumber()))
                        .putChained("rtgcapital",String.valueOf(contract.getAvailableCapitalAmount()));

                // Same page name for both name arguments as on the proposal screen, so both steps
                // report under one name.
                EulerianHelper.sendTrackedPage(getResources(),
                                               getString(R.string.eulerian_analytics_value_rtgpagename_pause),
                                               getString(R.string.eulerian_analytics_value_rtgpagename_pause),
                                               true,
                                               customVariables);
            }




        }

        mContentView.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    @OnClick(R.id.contract_pause_confirm_action_button)
    public void onActionClick(View view) {
        CrashlyticsUtil.logClick(view);
        // Only closes this screen; the proposal screen finished itself when it opened this one.
        finish();
    }

    /* package */ static void onPauseLoaded(ContractRevolvingPauseConfirmActivity activity, ContractRevolvingPause pause) {
        // Forwards the response from onNext to the private showPauseDetails.
        activity.showPauseDetails(pause);
    }
}
