/*
 * Base screen for simulating a transfer from a revolving credit. The user picks an amount and a
 * duration on two seek bars, and each change reruns a simulation whose result fills a list of
 * rows. The contract id is injected from the arguments. onViewCreated loads the contract from
 * Realm and derives accent colors from its product type before setting up and coloring the views,
 * so contract and accentColors must be set before setupViews, applyColors or startSimulation run.
 * onStart and every seek-bar change call startSimulation, which shows a loading dialog and
 * registers a subscription that a subclass builds for EVRY or other accounts. bindTransfer fills
 * the rows from a simulation result and showContent reveals them; this class calls neither.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.ui.view.ContractRevolvingAvailableSeekBarView;
import fr.selmevo.android.ui.view.ContractRevolvingTransferSeekBarView;
import fr.selmevo.android.ui.view.ListItemSimulationView;
import fr.selmevo.android.util.UIUtils;

import rx.Subscription;

public abstract class AbsContractRevolvingTransferFragment extends AbsConnectedFragment {

    @Bind(R.id.contract_revolving_transfer_content)
    View mGlobalContentView;

    @Bind(R.id.contract_revolving_transfer_seekbar_amount)
    protected ContractRevolvingAvailableSeekBarView mAmountView;
    @Bind(R.id.contract_revolving_transfer_seekbar_duration)
    protected ContractRevolvingTransferSeekBarView mDurationView;
    @Bind(R.id.contract_revolving_transfer_simulation_container)
    ViewGroup mSimulationContainer;
    @Bind(R.id.contract_revolving_transfer_monthly)
    ListItemSimulationView mMonthlyView;
    @Bind(R.id.contract_revolving_transfer_monthly_last)
    ListItemSimulationView mMonthlyLastView;
    @Bind(R.id.contract_revolving_transfer_total_due)
    ListItemSimulationView mTotalDueView;
    @Bind(R.id.contract_revolving_transfer_monthly_insurance)
    ListItemSimulationView mMonthlyInsuranceView;
    @Bind(R.id.contract_revolving_transfer_taeg)
    ListItemSimulationView mTAEGView;
    @Bind(R.id.contract_revolving_transfer_debit)
    ListItemSimulationView mDebitView;
    @Bind(R.id.contract_revolving_transfer_confirm_container)
    View mConfirmContainer;
    @Bind(R.id.contract_revolving_transfer_show_confirm)
    Button mConfirmView;

    /**
     * Filled by the generated extra injector from the "contract_id" extra, and used in
     * onViewCreated to look up the contract.
     */
    protected String contractId;
    protected RevolvingContract contract;
    protected ContractRevolvingTransfer transfer;
    protected ColorStateList accentColors;
    protected boolean simulationEnabled = true;

    /**
     * Reruns the simulation on every amount change, then sends an analytics event whose category
     * is built from the contract's product type. The amount is truncated to long, so 1500.75 is
     * sent as 1500.
     */
    private ContractRevolvingAvailableSeekBarView.ValueListener amountListener = new ContractRevolvingAvailableSeekBarView.ValueListener() {
        @Override
        public void onValueChanged(double money) {
            refreshSimulation(AbsContractRevolvingTransferFragment.this);
            //Track contract revolving transfer action
            final Activity context = (Activity) getContext();
            AnalyticsHelper.trackEventWithValue(context,
                    getString(R.string.google_analytics_category_fund_transfer_pattern,
                            ContractHelper.getRevolvingProductType(contract)),
                    getString(R.string.google_analytics_action_simulation),
                    getString(R.string.google_analytics_label_amount),
                    (long) money);
        }
    };

    /**
     * Same flow for the duration bar, run on onValueSelected. The month count is truncated to
     * long, so 12.0 is sent as 12.
     */
    private ContractRevolvingTransferSeekBarView.ValueListener durationListener = new ContractRevolvingTransferSeekBarView.ValueListener() {
        @Override
        public void onValueSelected(double months) {
            refreshSimulation(AbsContractRevolvingTransferFragment.this);
            //Track contract revolving transfer action
            final Activity context = (Activity) getContext();
            AnalyticsHelper.trackEventWithValue(context,
                    getString(R.string.google_analytics_category_fund_transfer_pattern,
                            ContractHelper.getRevolvingProductType(contract)),
                    getString(R.string.google_analytics_action_simulation),
                    getString(R.string.google_analytics_label_duration),
                    (long) months);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contract_revolving_transfer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every later step dereferences contract, so this lookup must find a contract for
        // contractId.
        contract = RealmHelper.findRevolvingContractById(realm, contractId);
        // The accent colors depend on the product type. They are used by applyColors and for the
        // color of the loading dialog.
        accentColors = ContractHelper.getColorStateList(getContext(), ContractHelper.getRevolvingProductType(contract));

        // setupViews reads contract and applyColors reads accentColors, so both run only after
        // those two fields are assigned above.
        setupViews();
        applyColors();
    }

    /**
     * Protected so subclasses can recolor. Only the default color of the state list is used, for
     * the confirm bar, the button text and the amount seek bar.
     */
    protected void applyColors() {
        mConfirmContainer.setBackgroundColor(accentColors.getDefaultColor());
        mConfirmView.setTextColor(accentColors.getDefaultColor());
        mAmountView.setAmountColor(accentColors.getDefaultColor());
        mAmountView.setSeekBarColor(accentColors.getDefaultColor());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A simulation runs on every start, so returning to the screen recomputes it from the
        // current seek-bar values.
        startSimulation();
    }

    /**
     * The titles set here are initial labels. bindTransfer later replaces the monthly,
     * last-payment and TAEG titles with versions formatted from the result. The confirm bar stays
     * hidden until bindTransfer shows it.
     */
    protected void setupViews() {
        final TransferAmountRange range = getAmountRange();
        // The bounds come from the subclass and have already been truncated to int by
        // TransferAmountRange.
        mAmountView.setRange(range.getMin(), range.getMax(), "€", false);
        mAmountView.setValueListener(amountListener);
        mDurationView.setValueListener(durationListener);
        mMonthlyView.setTitle(R.string.common_monthly_payment_template);
        mMonthlyLastView.setTitle(R.string.contract_revolving_transfer_monthly_last);
        mTotalDueView.setTitle(R.string.contract_revolving_transfer_total_due);
        mMonthlyInsuranceView.setTitle(R.string.contract_revolving_transfer_monthly_insurance);
        mTAEGView.setTitle(R.string.contract_taeg_revisable);

        // A special offer code selects the fixed-rate label; any other code selects the revisable
        // one.
        String title = getString(ContractHelper.isSpecialCode(contract.getProduct().getImpactOfferCode()) ?
                R.string.contract_lending_rate_fixed :
                R.string.contract_lending_rate_revisable);
        // Uppercases the first character and lowercases the rest, so "dEBIT RATE" becomes "Debit
        // rate". substring(0, 1) needs a non-empty string.
        title = title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase(); //Capitalize
        mDebitView.setTitle(title);
        mConfirmContainer.setVisibility(View.GONE);
    }

    protected abstract TransferAmountRange getAmountRange();

    /**
     * Each call adds a new subscription to the inherited subscriptions. The branch compares the
     * text of the account-type enum with "EVRY" to decide which subclass factory builds the
     * request.
     */
    private void startSimulation() {
        UIUtils.hideKeyboard(getActivity());
        showLoadingDialog(accentColors.getDefaultColor());
        if ("EVRY".equals(contract.getTechnicalManagementAccountTypeEnum().toString())) subscriptions.add(createEvrySimulationSubscription());
        else subscriptions.add(createSimulationSubscription());
    }

    protected abstract Subscription createSimulationSubscription();

    protected abstract Subscription createEvrySimulationSubscription();

    /**
     * The generated binder invokes this on the confirm button through a debounced listener.
     */
    @OnClick(R.id.contract_revolving_transfer_show_confirm)
    protected abstract void onShowConfirmClick();

    /**
     * Reveals the confirm bar and fills each result row. The monthly title counts dueNumber - 1
     * payments and the last-payment row is labelled with dueNumber itself, so dueNumber 12 shows
     * 11 regular payments plus payment 12.
     */
    protected void bindTransfer(ContractRevolvingTransfer transfer) {
        mConfirmContainer.setVisibility(View.VISIBLE);
        mMonthlyView.setTitle(getString(R.string.common_monthly_payment_template, String.valueOf(transfer.dueNumber - 1)));

        // ROUBAIX accounts show the first due amount including insurance with no subtitle. Other
        // accounts show the monthly amount with a subtitle giving the first payment date.
        if ("ROUBAIX".equals(contract.getTechnicalManagementAccountTypeEnum().toString()))
        {
            mMonthlyView.hideSubTitle();
            mMonthlyView.setAmount(transfer.firstDueDateWithInsuranceAmount);
        } else {
            mMonthlyView.setSubTitle(getString(R.string.contract_pause_confirm_next_monthly_payment)
                    .concat(DateHelper.formatDisplayDate(transfer.firstPaymentDate)));
            mMonthlyView.setAmount(transfer.monthlyPaymentAmount);
        }

        mMonthlyLastView.setTitle(getString(R.string.contract_revolving_transfer_monthly_last, transfer.dueNumber));
        mMonthlyLastView.setAmount(transfer.lastDueDateWithInsuranceAmount);
        mTotalDueView.setAmount(transfer.totalCostWithInsuranceAmount);

        // The insurance row appears only for a strictly positive amount; 0.0 hides it.
        if (transfer.firstMonthlyInsuranceT1Amount > 0d) {
            mMonthlyInsuranceView.setVisibility(View.VISIBLE);
            mMonthlyInsuranceView.setAmount(transfer.firstMonthlyInsuranceT1Amount);
        } else {
            mMonthlyInsuranceView.setVisibility(View.GONE);
        }

        // Uses the same special-code test as the debit title in setupViews to pick a fixed or
        // revisable TAEG label.
        mTAEGView.setTitle(ContractHelper.isSpecialCode(contract.getProduct().getImpactOfferCode()) ?
                R.string.contract_taeg_fixed :
                R.string.contract_taeg_revisable);
        mTAEGView.setRate(transfer.annualGlobalEffectiveRate);
        mDebitView.setRate(transfer.annualDebitRate);
    }

    /**
     * Makes the content, the simulation rows and the confirm button visible.
     */
    protected void showContent() {
        mGlobalContentView.setVisibility(View.VISIBLE);
        mSimulationContainer.setVisibility(View.VISIBLE);
        mConfirmView.setVisibility(View.VISIBLE);
    }

    /**
     * Static helper that both seek-bar listeners call with the outer fragment instance.
     */
    private static void refreshSimulation(AbsContractRevolvingTransferFragment fragment) {
        fragment.startSimulation();
    }

    /**
     * Holds the amount bounds for the amount seek bar. The constructor truncates toward zero, so
     * (499.99, 3000.5) becomes min 499 and max 3000; min and max are not checked against each
     * other.
     */
    public static class TransferAmountRange {
        private int max, min;

        public TransferAmountRange(double minValue, double maxValue) {
            min = (int) minValue;
            max = (int) maxValue;
        }

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }
    }
}
