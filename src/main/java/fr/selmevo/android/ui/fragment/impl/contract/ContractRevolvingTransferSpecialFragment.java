/*
 * Shows a transfer simulation for a special, time-limited revolving offer. The amount and duration
 * bounds come from the injected special-offer extra, and an optional worked example appears
 * beneath the form. Each simulation sends an exceptional-transfer request built from the current
 * slider values. The result is stored in the shared transfer field, reported to analytics and
 * bound to the view. Confirming reuses that stored transfer plus a freshly built request to open
 * the exceptional confirmation screen.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.request.ContractRevolvingTransferExceptional;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransferSpecial;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.impl.transfer.ContractRevolvingTransferExceptionalConfirmActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractRevolvingTransferSpecialFragment extends AbsContractRevolvingTransferFragment
{

    /**
     * Optional; null when the extra was not supplied, in which case no example text is shown.
     */
    ContractRevolvingTransfer transferExample;

    /**
     * Required extra holding the offer's amount and duration bounds, its expiry date and the codes
     * copied into every request.
     */
    ContractRevolvingTransferSpecial transferSpecial;

    @Bind(R.id.contract_revolving_transfer_special_desc)
    TextView mSpecialDescView;

    @Bind(R.id.contract_revolving_transfer_duration_container)
    ViewGroup mDurationContainer;

    @Bind(R.id.contract_revolving_transfer_icon)
    ImageView mIconView;

    @Bind(R.id.contract_revolving_transfer_example)
    TextView mExampleView;

    /**
     * These bundle keys must stay in step with the ones the generated extra injector reads.
     */
    public static ContractRevolvingTransferSpecialFragment newInstance(String contractId, ContractRevolvingTransfer transferExample, ContractRevolvingTransferSpecial transferSpecial)
    {
        Bundle bundle = new Bundle();
        bundle.putString("contract_id", contractId);
        bundle.putSerializable("transfer_example", transferExample);
        bundle.putSerializable("transfer_special", transferSpecial);

        ContractRevolvingTransferSpecialFragment fragment = new ContractRevolvingTransferSpecialFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void applyColors()
    {
        super.applyColors();

        // Both the duration amount and its seek bar take the default state of the accent colour
        // list.
        mDurationView.setAmountColor(accentColors.getDefaultColor());
        mDurationView.setSeekBarColor(accentColors.getDefaultColor());
    }

    @Override
    protected Subscription createEvrySimulationSubscription()
    {
        // The request runs on an IO thread and its result or error is delivered on the main
        // thread, where the handlers below touch views.
        return LegacyProvider.getApi().simulateFundTransferExceptional(customerId, contractId, createExceptionalRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onTransferLoaded, this::onTransferError);
    }

    @Override
    protected Subscription createSimulationSubscription()
    {
        // No subscription here: in this fragment the exceptional simulation is only issued by
        // createEvrySimulationSubscription above.
        return null;
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();

        // The offer's expiry date is formatted and placed into an HTML string resource, so the
        // text may carry markup.
        mSpecialDescView.setText(Html.fromHtml(getString(R.string.contract_revolving_transfer_special_desc, DateHelper.formatDisplayDate(transferSpecial.getExpiryDate()))));
        // The duration slider is bounded by the offer's minimum and maximum number of months.
        mDurationView.setRange(transferSpecial.getMinDuration(), transferSpecial.getMaxDuration(), " mois", false);

        mDurationView.setVisibility(View.VISIBLE);
        mSpecialDescView.setVisibility(View.VISIBLE);
        mDurationContainer.setVisibility(View.VISIBLE);
        mIconView.setBackgroundResource(R.drawable.contract_revolving_transfer_icon_background);

        // Only an injected example makes the example block visible and fills it.
        if (transferExample != null)
        {
            mExampleView.setVisibility(View.VISIBLE);
            mExampleView.setText(Html.fromHtml(buildExampleText()));
        }
    }

    @Override
    protected TransferAmountRange getAmountRange()
    {
        // Bounds come only from the special offer, unlike the standard screen, whose range depends
        // on the account type.
        return new TransferAmountRange(transferSpecial.getMinAmount(), transferSpecial.getMaxAmount());
    }

    @Override
    protected void onShowConfirmClick()
    {
        // The amount is read from the slider at click time, and the request is rebuilt from the
        // sliders too. The transfer is whatever the last successful simulation stored.
        startActivity(ContractRevolvingTransferExceptionalConfirmActivity.createIntent(getContext(), contractId, mAmountView.getValue(), transfer, createExceptionalRequest()));
    }

    private String buildExampleText()
    {
        // Twelve arguments are passed in this order. With dueNumber 12 the string receives 11 just
        // before the monthly amount and 12 just before the last-due amount. A special impact-offer
        // code selects the fixed labels for both rates; any other code selects the revisable ones.
        return getString(R.string.contract_revolving_transfer_example,
                ContractHelper.formatAmount(transferExample.utilizationAmount, false),
                DateHelper.formatDisplayDate(transferExample.firstPaymentDate),
                transferExample.dueDay,
                transferExample.dueNumber - 1,
                ContractHelper.formatAmount(transferExample.monthlyPaymentAmount, false),
                transferExample.dueNumber,
                ContractHelper.formatAmount(transferExample.lastDueDateWithInsuranceAmount, false),
                ContractHelper.formatAmount(transferExample.totalCostWithInsuranceAmount, false),
                getString(ContractHelper.isSpecialCode(contract.getProduct().getImpactOfferCode())
                        ? R.string.contract_taeg_fixed
                        : R.string.contract_taeg_revisable),
                transferExample.annualGlobalEffectiveRate,
                getString(ContractHelper.isSpecialCode(contract.getProduct().getImpactOfferCode())
                        ? R.string.contract_lending_rate_fixed
                        : R.string.contract_lending_rate_revisable),
                transferExample.annualDebitRate);
    }

    private ContractRevolvingTransferExceptional createExceptionalRequest()
    {
        // Built fresh on each call from the sliders' current values, so simulation and
        // confirmation each send what is on screen at that moment.
        ContractRevolvingTransferExceptional exceptionalTransfer = new ContractRevolvingTransferExceptional();
        exceptionalTransfer.setCreditAmount(mAmountView.getValue());
        exceptionalTransfer.setDueNumber(mDurationView.getValue());
        exceptionalTransfer.setCommercialActionCode(transferSpecial.getCommercialActionCode());
        // A null finop code is sent as an empty string, so the request never carries null there.
        exceptionalTransfer.setFinopCode(transferSpecial.getFinopCode() != null ?
                transferSpecial.getFinopCode() : "");
        exceptionalTransfer.setDeferralMonthNumber(transferSpecial.getDeferralNumber());

        return exceptionalTransfer;
    }

    private void onTransferLoaded(ContractRevolvingTransfer transfer)
    {
        Resources resources = getResources();
        // simulationEnabled is read before being reset below, so analytics receives the value it
        // had when this result arrived.
        boolean simulationIsForced = simulationEnabled;
        RevolvingContract contract = this.contract;
        // Stored in the shared transfer field that onShowConfirmClick later passes to the
        // confirmation screen.
        this.transfer = transfer;
        EulerianHelper.sendRevolvingSimulation(resources, simulationIsForced, contract, transfer);

        // Cleared only after a successful result; the error handler leaves the flag as it was.
        simulationEnabled = false;

        bindTransfer(transfer);
        showContent();

        dismissLoadingDialog();
    }

    private void onTransferError(Throwable throwable)
    {
        // An error that parses as a legacy error shows its own message; anything else falls back
        // to the generic default text.
        LegacyError legacyError = LegacyProvider.parseLegacyError(throwable);
        if (legacyError != null)
        {
            showSnackBarText(legacyError.getMessage());
        } else
        {
            showSnackBarText(getString(R.string.common_error_default_message));
        }

        // The loading dialog is dismissed on both the success and failure paths.
        dismissLoadingDialog();
    }
}
