/*
 * Confirms a revolving-contract transfer. createIntent packs the contract id, amount, transfer and
 * exceptional transfer as extras, and each resume logs a confirmation event labeled standard. The
 * two subscription factories each log an analytics event with an amount and then send a validation
 * request. The first validates the exceptional transfer and the second validates the standard
 * amount. Both share one outcome: on success they dismiss loading, open the success screen and
 * finish this one; on error they dismiss loading and show the parsed or default message in a
 * snackbar.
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

public class ContractRevolvingTransferConfirmActivity extends AbsContractRevolvingTransferConfirmActivity
{
    /**
     * For this activity the injector treats "transfer_exceptional" as optional, so passing null
     * there leaves exceptionalTransfer unset.
     */
    public static Intent createIntent(Context context, String contractId, double amount, ContractRevolvingTransfer revolvingTransfer, ContractRevolvingTransferExceptional revolvingTransferExceptional)
    {
        Intent intent = new Intent(context, ContractRevolvingTransferConfirmActivity.class);

        intent.putExtra("contract_id", contractId);
        intent.putExtra("amount", amount);
        intent.putExtra("transfer", revolvingTransfer);
        intent.putExtra("transfer_exceptional", revolvingTransferExceptional);

        return intent;
    }

    /**
     * Set by the generated injector only when the extra was present; otherwise it stays null.
     */
    protected ContractRevolvingTransferExceptional exceptionalTransfer;

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including a return from the background, so the event can be logged
        // more than once per visit.
        AnalyticsHelper.trackEvent(this, getString(R.string.google_analytics_category_fund_transfer_pattern, ContractHelper.getRevolvingProductType(mRevolvingContract)),
                getString(R.string.google_analytics_action_confirmation), getString(R.string.google_analytics_label_standard));
    }

    @Override
    protected Subscription createTransferSubscription() {
        // exceptionalTransfer must be non-null here, because its credit amount is read before the
        // request is made. If that amount is fractional, the long cast truncates it, so 150.75 is
        // logged as 150.
        AnalyticsHelper.trackEventWithValue(this, getString(R.string.google_analytics_category_fund_transfer_pattern, ContractHelper.getRevolvingProductType(mRevolvingContract)),
                getString(R.string.google_analytics_action_confirmation), getString(R.string.google_analytics_label_special), (long)exceptionalTransfer.getCreditAmount());

        // The session token is read from preferences at call time. The call runs on io and the
        // callbacks come back on the main thread so they can start activities and show snackbars.
        return LegacyProvider.getApi().validateFundTransferExceptional(PrefHelper.getCurrentSessionToken(), mContractId, exceptionalTransfer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ContractRevolvingTransfer>() {
                    @Override
                    public void onNext(ContractRevolvingTransfer contractRevolvingTransfer) {
                        dismissLoading();
                        startActivity(ContractRevolvingTransferSuccessActivity.createIntent(ContractRevolvingTransferConfirmActivity.this, mAmount, mContractId, contractRevolvingTransfer));

                        // Finishing removes the confirmation screen from the back stack, so
                        // pressing back on the success screen does not return here.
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

    @Override
    protected Subscription createEvryTransferSubscription() {
        // Logs the standard label with mAmount; the long cast drops any fractional part of the
        // amount.
        AnalyticsHelper.trackEventWithValue(this, getString(R.string.google_analytics_category_fund_transfer_pattern, ContractHelper.getRevolvingProductType(mRevolvingContract)),
                getString(R.string.google_analytics_action_confirmation), getString(R.string.google_analytics_label_standard), (long)mAmount);

        // The standard validation sends only the contract id and the amount, not the transfer
        // objects.
        return LegacyProvider.getApi().validateFundTransferStandard(PrefHelper.getCurrentSessionToken(), mContractId, mAmount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ContractRevolvingTransfer>() {
                    @Override
                    public void onNext(ContractRevolvingTransfer contractRevolvingTransfer) {
                        dismissLoading();
                        startActivity(ContractRevolvingTransferSuccessActivity.createIntent(ContractRevolvingTransferConfirmActivity.this, mAmount, mContractId, contractRevolvingTransfer));

                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                        dismissLoading();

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
