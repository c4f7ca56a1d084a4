/*
 * Screen shown when the emailed enrollment code has expired: its single action restarts the email
 * step by opening a new advanced-auth enrollment transaction. If the enrollment listener still
 * holds transaction data, that transaction is cancelled first, and a new one is created whether
 * the cancel succeeds or fails for a non-network reason. Both requests run on the io scheduler,
 * deliver on the main thread, show loading on subscribe and are added to the fragment's
 * subscriptions. A created transaction replaces the listener state and leads to the transient 1
 * screen; network failures offer a retry dialog.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.network.api.DynamicAuthProvider;
import fr.selmevo.android.network.api.model.ApiError;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionCancelBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionData;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScadOtpExpiredFragment extends AbstractEnrollFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scad_otp_expired, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on each resume, so coming back from a dialog or another screen logs the page
        // again.
        EulerianHelper.sendLoggedPage(true, "enrollement_erreur_email_expire");
    }

    @OnClick(R.id.action_main)
    public void handleMainAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_main);
        // A null transaction means there is nothing to cancel, so a new one is created directly;
        // otherwise the old one is cancelled and creation follows from the cancel callbacks.
        if (enrollmentListener.getTransactionData() == null) {
            createTransaction();
        } else {
            cancelTransaction(enrollmentListener.getTransactionData());
        }
    }

    private void createTransaction() {
        subscriptions.add(DynamicAuthProvider.getApi().createTransaction(PostAATransactionBody.createEnrollment(customerId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .subscribe(new Subscriber<PostAATransactionResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        if (NetworkUtils.isNetworkException(e)) {
                            // Retry goes back through handleMainAction rather than
                            // createTransaction, so the stored transaction is checked again before
                            // the next request.
                            showNetworkErrorDialog(this::retry, true);
                        } else {
                            ApiError apiError = DynamicAuthProvider.parseApiError(e);
                            // A locked cache code sends the user to the locked screen; any other
                            // error, or one that cannot be parsed, ends on the generic server
                            // error screen.
                            if (apiError != null && "CE401_CACHE_LOCKED".equals(apiError.getCode())) {
                                navigateWithDirections(ScadResetMailFragmentDirections.gotoLocked());
                            } else {
                                navigateTo(R.id.action_global_scadErrorServerFragment);
                            }
                        }
                    }

                    @Override
                    public void onNext(PostAATransactionResponse postAATransactionResponse) {
                        dismissLoadingDialog();
                        // A null response or a missing transaction only dismisses loading and
                        // leaves the user on this screen.
                        if (postAATransactionResponse != null && postAATransactionResponse.getTransaction() != null) {
                            // State is reset before the new transaction is stored, so the reset
                            // cannot wipe the data just set.
                            enrollmentListener.resetState();
                            enrollmentListener.setTransactionData(postAATransactionResponse.getTransaction());
                            navigateWithDirections(
                                    ScadResetMailFragmentDirections.gotoTransient1()
                            );
                        }
                    }

                    private void retry() {
                        handleMainAction();
                    }
                }));
    }

    private void cancelTransaction(PostAATransactionData data) {
        subscriptions.add(DynamicAuthProvider.getApi()
                .cancelTransaction(data.getId(), data.getSessionId(), new PostAATransactionCancelBody(customerId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        if (NetworkUtils.isNetworkException(e)) {
                            // Retry passes the same transaction data, so the cancel is repeated
                            // for the same id and session id.
                            showNetworkErrorDialog(() -> retry(data), true);
                        } else {
                            // A non-network cancel failure is not shown to the user; enrollment
                            // continues with a fresh transaction, as if the cancel had succeeded.
                            createTransaction();
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        dismissLoadingDialog();
                        createTransaction();
                    }

                    private void retry(PostAATransactionData data) {
                        cancelTransaction(data);
                    }
                }));
    }

}
