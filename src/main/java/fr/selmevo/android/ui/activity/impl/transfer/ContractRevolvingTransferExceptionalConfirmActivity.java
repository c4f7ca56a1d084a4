/*
 * Confirms an exceptional revolving-contract transfer. createIntent packs the same four extras as
 * the standard confirmation, but here the exceptional transfer is required. Each resume logs a
 * confirmation event labeled special. Only createEvryTransferSubscription sends a request,
 * validating the exceptional transfer. On success it opens the success screen and finishes; on
 * error it shows the parsed or default message in a snackbar.
 */
package fr.selmevo.android.ui.activity.impl.transfer;

import android.content.Context;
import android.content.Intent;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.data.model.ws.request.ContractRevolvingTransferExceptional;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsContractRevolvingTransferConfirmActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractRevolvingTransferExceptionalConfirmActivity extends AbsContractRevolvingTransferConfirmActivity
{
    /**
     * The injector throws when "transfer_exceptional" is missing, so callers must pass a non-null
     * exceptional transfer.
     */
    public static Intent createIntent(Context context, String contractId, double amount, ContractRevolvingTransfer revolvingTransfer, ContractRevolvingTransferExceptional revolvingTransferExceptional)
    {
        Intent intent = new Intent(context, ContractRevolvingTransferExceptionalConfirmActivity.class);

        intent.putExtra("contract_id", contractId);
        intent.putExtra("amount", amount);
        intent.putExtra("transfer", revolvingTransfer);
        intent.putExtra("transfer_exceptional", revolvingTransferExceptional);

        return intent;
    }

    /**
     * Non-null once the injector has run, because the injector throws rather than leave the field
     * unset.
     */
    protected ContractRevolvingTransferExceptional exceptionalTransfer;

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackEvent(this, getString(R.string.google_analytics_category_fund_transfer_pattern, ContractHelper.getRevolvingProductType(mRevolvingContract)),
                getString(R.string.google_analytics_action_confirmation), getString(R.string.google_analytics_label_special));
    }

    @Override
    protected Subscription createTransferSubscription() {
        // Returns no subscription; in this class only createEvryTransferSubscription issues a
        // request.
        return null;
    }

    @Override
    protected Subscription createEvryTransferSubscription() {
        // The value logged is the exceptional transfer's credit amount, not mAmount, and the long
        // cast drops any fraction.
        AnalyticsHelper.trackEventWithValue(this, getString(R.string.google_analytics_category_fund_transfer_pattern, ContractHelper.getRevolvingProductType(mRevolvingContract)),
                getString(R.string.google_analytics_action_confirmation), getString(R.string.google_analytics_label_special), (long)exceptionalTransfer.getCreditAmount());

        // Validates the exceptional transfer with the current session token. Work runs on io and
        // the callbacks run on the main thread.
        return LegacyProvider.getApi().validateFundTransferExceptional(PrefHelper.getCurrentSessionToken(), mContractId, exceptionalTransfer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ContractRevolvingTransfer>() {
                    @Override
                    public void onNext(ContractRevolvingTransfer contractRevolvingTransfer) {
                        dismissLoading();
                        startActivity(ContractRevolvingTransferSuccessActivity.createIntent(ContractRevolvingTransferExceptionalConfirmActivity.this, mAmount, mContractId, contractRevolvingTransfer));

                        // Finishing keeps back navigation from the success screen from returning
                        // to this confirmation.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                        dismissLoading();

                        // When the error cannot be parsed into a LegacyError, the generic default
                        // message is shown.
                        LegacyError legacyError = LegacyProvider.parseLegacyError(e);
                        if (legacyError != null)
                        {
                            showSnackBar(legacyError.getMessage());
                        }
                        else
                        {
                            showSnackBar(getString(R.string.common_error_default_message));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
