/*
 * Shows a transfer simulation for the standard revolving transfer, with bounds and request details
 * taken from the injected transfer context. The account type picks the rules: EVRY accounts use
 * the standard amount range, and other types take bounds, duration and codes from the first
 * special offer. A standard simulation sends only the amount, while an exceptional one sends a
 * full request. Both store their result in the shared transfer field and bind it. Confirmation
 * attaches an exceptional request only for ROUBAIX accounts.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.content.res.Resources;
import android.os.Bundle;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.request.ContractRevolvingTransferExceptional;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransferContext;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.impl.transfer.ContractRevolvingTransferConfirmActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractRevolvingTransferStandardFragment extends AbsContractRevolvingTransferFragment
{

    /**
     * Required extra; getAmountRange and createExceptionalRequest read it, the latter always
     * through the first special offer.
     */
    ContractRevolvingTransferContext transferContext;

    public static ContractRevolvingTransferStandardFragment newInstance(String contractId, ContractRevolvingTransferContext transferContext)
    {
        Bundle bundle = new Bundle();
        bundle.putString("contract_id", contractId);
        // The key must match the one the generated extra injector reads.
        bundle.putSerializable("context", transferContext);

        ContractRevolvingTransferStandardFragment fragment = new ContractRevolvingTransferStandardFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected TransferAmountRange getAmountRange()
    {
        // Compares the enum's string form, so only an exact "EVRY" takes the standard bounds.
        // Every other type, including ROUBAIX, uses the first special offer, which must exist or
        // get(0) throws.
        if ("EVRY".equals(contract.getTechnicalManagementAccountTypeEnum().toString()))
        {
            return new TransferAmountRange(
                    transferContext.getStandardMinAmount(),
                    transferContext.getStandardMaxAmount()
            );

        } else
        {
            return new TransferAmountRange(
                    transferContext.getSpecialOfferList().get(0).getMinAmount(),
                    transferContext.getSpecialOfferList().get(0).getMaxAmount()
            );
        }
    }

    @Override
    protected Subscription createSimulationSubscription()
    {
        // Sends an exceptional request built from the current amount; it runs on an IO thread and
        // its results are delivered on the main thread.
        return LegacyProvider.getApi().simulateFundTransferExceptional(customerId, contractId, createExceptionalRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onSpecialTransferLoaded, this::onSpecialTransferError);
    }

    @Override
    protected Subscription createEvrySimulationSubscription()
    {
        // The standard endpoint needs only the slider amount, with no duration or offer codes.
        return LegacyProvider.getApi().simulateFundTransferStandard(customerId, contractId, mAmountView.getValue())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onStandardTransferLoaded, this::onStandardTransferError);
    }

    @Override
    protected void onShowConfirmClick()
    {
        // Stays null for every account type except ROUBAIX, so the confirmation screen otherwise
        // receives no exceptional request.
        ContractRevolvingTransferExceptional exceptionalTransfer = null;

        if ("ROUBAIX".equals(contract.getTechnicalManagementAccountTypeEnum().toString()))
        {
            exceptionalTransfer = createExceptionalRequest();
        }

        startActivity(ContractRevolvingTransferConfirmActivity.createIntent(getContext(),
                contractId, mAmountView.getValue(), transfer, exceptionalTransfer));
    }

    private ContractRevolvingTransferExceptional createExceptionalRequest()
    {
        ContractRevolvingTransferExceptional exceptionalTransfer = new ContractRevolvingTransferExceptional();
        exceptionalTransfer.setCreditAmount(mAmountView.getValue());
        // The due number is fixed at the first offer's minimum duration rather than read from a
        // slider.
        exceptionalTransfer.setDueNumber(transferContext.getSpecialOfferList().get(0).getMinDuration());
        exceptionalTransfer.setCommercialActionCode(transferContext.getSpecialOfferList().get(0).getCommercialActionCode());
        // A null finop code becomes an empty string.
        exceptionalTransfer.setFinopCode(transferContext.getSpecialOfferList().get(0).getFinopCode() != null
                ? transferContext.getSpecialOfferList().get(0).getFinopCode() : "");
        exceptionalTransfer.setDeferralMonthNumber(transferContext.getSpecialOfferList().get(0).getDeferralNumber());

        return exceptionalTransfer;
    }

    private void onSpecialTransferLoaded(ContractRevolvingTransfer transfer)
    {
        Resources resources = getResources();
        // Read before the reset below, so analytics gets the flag value in force when this result
        // arrived.
        boolean simulationIsForced = simulationEnabled;
        RevolvingContract contract = this.contract;
        this.transfer = transfer;
        EulerianHelper.sendRevolvingSimulation(resources, simulationIsForced, contract, transfer);

        // Only the success paths reset the flag; the errors leave it as it was.
        simulationEnabled = false;

        bindTransfer(transfer);
        showContent();

        dismissLoadingDialog();
    }

    private void onSpecialTransferError(Throwable throwable)
    {
        // The exceptional path reports errors in a snack bar, while the standard path below uses a
        // message dialog.
        LegacyError legacyError = LegacyProvider.parseLegacyError(throwable);
        if (legacyError != null)
        {
            showSnackBarText(legacyError.getMessage());
        } else
        {
            showSnackBarText(getString(R.string.common_error_default_message));
        }

        dismissLoadingDialog();
    }

    /**
     * Same steps as onSpecialTransferLoaded: store the transfer, report it with the flag captured
     * before the reset, then bind it and show the content.
     */
    private void onStandardTransferLoaded(ContractRevolvingTransfer transfer)
    {
        Resources resources = getResources();
        boolean simulationIsForced = simulationEnabled;
        RevolvingContract contract = this.contract;
        this.transfer = transfer;
        EulerianHelper.sendRevolvingSimulation(resources, simulationIsForced, contract, transfer);

        simulationEnabled = false;

        bindTransfer(transfer);
        showContent();

        dismissLoadingDialog();
    }

    private void onStandardTransferError(Throwable throwable)
    {
        LegacyError legacyError = LegacyProvider.parseLegacyError(throwable);
        if (legacyError != null)
        {
            // Legacy errors show their server message; anything that does not parse falls back to
            // the generic default text.
            showMessageDialog(legacyError.getMessage(), true);
        } else
        {
            showMessageDialog(getString(R.string.common_error_default_message), true);
        }

        dismissLoadingDialog();
    }
}
