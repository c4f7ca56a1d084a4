/*
 * Shows a summary of a revolving-credit fund transfer so the user can confirm or cancel it.
 * onCreate binds the views, injects the contract id, amount and transfer, loads the contract from
 * Realm by that id, then fills the views. Labels and amounts are chosen by the contract's account
 * type and offer code. Confirming shows a loader and subscribes to one of two subclass-built
 * requests; cancelling just finishes.
 */
package fr.selmevo.android.ui.activity;

import android.content.res.ColorStateList;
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
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.ui.view.ListItemSimulationView;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import rx.Subscription;

/**
 * Subclasses supply only the two transfer requests; the layout, extras, contract lookup and
 * display logic are shared here.
 */
public abstract class AbsContractRevolvingTransferConfirmActivity extends AbsActivity {

    /**
     * Filled by Dart.inject from the required extras contract_id, amount and transfer; none of
     * them may be missing.
     */
    protected String mContractId;
    protected double mAmount;
    protected ContractRevolvingTransfer mTransfer;

    @Bind(R.id.contract_revolving_transfer_confirm_toolbar) ToolbarCenteredTitleLogoView mToolbar;
    @Bind(R.id.contract_revolving_transfer_confirm_desc) TextView mDescView;
    @Bind(R.id.contract_revolving_transfer_confirm_total_due) TextView mTotalDueView;
    @Bind(R.id.contract_revolving_transfer_confirm_duration) TextView mDurationView;
    @Bind(R.id.contract_revolving_transfer_confirm_monthly) protected ListItemSimulationView mMonthlyView;
    @Bind(R.id.contract_revolving_transfer_confirm_monthly_last) protected ListItemSimulationView mMonthlyLastView;
    @Bind(R.id.contract_revolving_transfer_confirm_taeg) protected ListItemSimulationView mTAEGView;
    @Bind(R.id.contract_revolving_transfer_confirm_monthly_old) protected ListItemSimulationView mMonthlyOldView;
    @Bind(R.id.contract_revolving_transfer_confirm_monthly_new) protected ListItemSimulationView mMonthlyNewView;
    @Bind(R.id.contract_revolving_transfer_confirm_validate_container) View mValidateContainer;
    @Bind(R.id.contract_revolving_transfer_confirm_validate) Button mValidateView;

    /**
     * Loaded from Realm in onCreate using mContractId; populateViews and every analytics call read
     * it.
     */
    protected RevolvingContract mRevolvingContract;

    /**
     * Must run after ButterKnife.bind, since the bound mToolbar becomes the action bar and gets
     * the up arrow.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setTitle(R.string.activity_contract_revolving_transfer_confirm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void populateViews() {

        // Only the default color of the product type's color list is used for the validate views,
        // so pressed or disabled states do not change them.
        ColorStateList colorStateList = ContractHelper.getColorStateList(this, ContractHelper.getRevolvingProductType(mRevolvingContract));

        mValidateContainer.setBackgroundColor(colorStateList.getDefaultColor());
        mValidateView.setTextColor(colorStateList.getDefaultColor());

        mDescView.setText(Html.fromHtml(getString(R.string.contract_revolving_transfer_confirm_desc, ContractHelper.formatAmount(mAmount, true))));

        mTotalDueView.setTextColor(ContractHelper.getColorStateList(this, ContractHelper.getRevolvingProductType(mRevolvingContract)));
        mTotalDueView.setText(ContractHelper.formatAmountWithCents(mTransfer.totalCostWithInsuranceAmount, false));
        mDurationView.setTextColor(ContractHelper.getColorStateList(this, ContractHelper.getRevolvingProductType(mRevolvingContract)));
        mDurationView.setText(String.valueOf(mTransfer.dueNumber));

        // The monthly row counts every due but the last, which has its own row: with dueNumber 12
        // this title receives 11 and the last-payment title receives 12.
        mMonthlyView.setTitle(getString(R.string.common_monthly_payment_template, String.valueOf(mTransfer.dueNumber - 1)));

        // The enum's string form picks the amount: ROUBAIX accounts show the first due amount with
        // insurance, all others the plain monthly payment.
        if ("ROUBAIX".equals(mRevolvingContract.getTechnicalManagementAccountTypeEnum().toString())) {
            mMonthlyView.setAmount(mTransfer.firstDueDateWithInsuranceAmount);
        }

        else {
            mMonthlyView.setAmount(mTransfer.monthlyPaymentAmount);
        }

        mMonthlyLastView.setTitle(getString(R.string.contract_revolving_transfer_monthly_last, mTransfer.dueNumber));
        mMonthlyLastView.setAmount(mTransfer.lastDueDateWithInsuranceAmount);

        // The offer code decides only whether the rate is labelled fixed or revisable; the same
        // rate field is shown either way.
        mTAEGView.setTitle(ContractHelper.isSpecialCode(mRevolvingContract.getProduct().getImpactOfferCode()) ? R.string.contract_taeg_fixed : R.string.contract_taeg_revisable);
        mTAEGView.setRate(mTransfer.annualGlobalEffectiveRate);

        mMonthlyNewView.setTitle(R.string.contract_revolving_transfer_confirm_monthly_new);

        // Only EVRY accounts show both the old and the new global monthly payment; elsewhere the
        // old row is hidden and the new row reuses the first due amount.
        if ("EVRY".equals(mRevolvingContract.getTechnicalManagementAccountTypeEnum().toString())) {
            mMonthlyOldView.setTitle(R.string.contract_revolving_transfer_confirm_monthly_old);
            mMonthlyOldView.setAmount(mTransfer.oldGlobalMonthlyPaymentAmount);

            mMonthlyNewView.setAmount(mTransfer.newGlobalMonthlyPaymentAmount);
        }

        else {
            mMonthlyOldView.setVisibility(View.GONE);
            mMonthlyNewView.setAmount(mTransfer.firstDueDateWithInsuranceAmount);
        }
    }

    /**
     * Logs and tracks the cancel, then closes the screen without starting any transfer request.
     */
    @OnClick(R.id.contract_revolving_transfer_confirm_cancel)
    void onCancelClick() {

        // Utils
        CrashlyticsUtil.logClick(getResources(), R.id.contract_revolving_transfer_confirm_cancel);

        // Ga
        AnalyticsHelper.trackEvent(this, getString(R.string.google_analytics_category_fund_transfer_pattern, ContractHelper.getRevolvingProductType(mRevolvingContract)),
                getString(R.string.google_analytics_action_recapitulation), getString(R.string.google_analytics_label_cancel));

        finish();
    }

    /**
     * Order matters here: views are bound before extras are injected, and the contract is looked
     * up with the injected id. Only then are the toolbar and views filled, since populateViews
     * reads the views, the extras and the contract.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {

        // Super
        super.onCreate(savedInstanceState);

        // Template
        setContentView(R.layout.activity_contract_revolving_transfer_confirm);
        ButterKnife.bind(this);

        // Injections
        Dart.inject(this);

        // Members
        mRevolvingContract = RealmHelper.findRevolvingContractById(realm, mContractId);
        setupToolbar();
        populateViews();

        // Eulerian
        EulerianHelper.sendRevolvingSimulationCategory(getResources(), mRevolvingContract, mTransfer);
    }

    /**
     * A screen view is sent on every resume, so coming back to this screen from another one counts
     * again.
     */
    @Override protected void onResume() {

        // Super
        super.onResume();

        // Ga
        AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_transfer_confirmation_pattern, ContractHelper.getRevolvingProductType(mRevolvingContract)));
    }

    /**
     * Shows the loader before subscribing; the subscription is kept in subscriptions with the
     * activity's others.
     */
    @OnClick(R.id.contract_revolving_transfer_confirm_validate)
    void onValidateClick() {

        // Utils
        CrashlyticsUtil.logClick(getResources(), R.id.contract_revolving_transfer_confirm_validate);

        // Subscription
        showLoadingDefault();

        // EVRY accounts go through createEvryTransferSubscription, every other type through
        // createTransferSubscription; the confirm event below is tracked once the subscription is
        // added, not when the request succeeds.
        if ("EVRY".equals(mRevolvingContract.getTechnicalManagementAccountTypeEnum().toString())) {
            subscriptions.add(createEvryTransferSubscription());
        }

        else {
            subscriptions.add(createTransferSubscription());
        }

        // Ga
        AnalyticsHelper.trackEvent(this, getString(R.string.google_analytics_category_fund_transfer_pattern, ContractHelper.getRevolvingProductType(mRevolvingContract)),
                getString(R.string.google_analytics_action_recapitulation), getString(R.string.google_analytics_label_confirm));
    }

    /**
     * Each subclass builds the transfer request; onValidateClick shows the loader first, then adds
     * the returned Subscription to subscriptions.
     */
    protected abstract Subscription createTransferSubscription();
    /**
     * Used instead of createTransferSubscription when the contract's account type is EVRY.
     */
    protected abstract Subscription createEvryTransferSubscription();
}
