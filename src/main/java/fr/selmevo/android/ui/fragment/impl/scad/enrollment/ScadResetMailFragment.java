/*
 * Creates an enrollment transaction for customerId when the user confirms, with a loading state
 * shown while the request runs. A returned transaction resets enrollmentListener, is stored there,
 * and leads to the first transient screen. A network failure offers a retry that reissues the same
 * request. The CE401_CACHE_LOCKED code leads to the locked screen, and any other error leads to
 * the server-error screen.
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
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScadResetMailFragment extends AbstractEnrollFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_reset_mail, container, false);
    }

    @OnClick(R.id.action_main_1)
    public void handleMainAction1() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_main_1);
        // The call runs on the io scheduler, and results are delivered on the main thread so that
        // dialogs and navigation run on the UI thread. showLoading fires when the subscription
        // starts.
        subscriptions.add(DynamicAuthProvider.getApi().createTransaction(PostAATransactionBody.createEnrollment(customerId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::showLoading).subscribe(new Subscriber<PostAATransactionResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                if (NetworkUtils.isNetworkException(e)) {
                    showNetworkErrorDialog(this::retry, true);
                } else {
                    ApiError apiError = DynamicAuthProvider.parseApiError(e);
                    // A null ApiError, or any code other than CE401_CACHE_LOCKED, goes to the
                    // generic server-error screen.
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
                // A null response or transaction only dismisses the loader and leaves the user on
                // this screen.
                if (postAATransactionResponse != null && postAATransactionResponse.getTransaction() != null) {
                    // resetState is called before the new transaction is stored, so later steps
                    // see this transaction rather than earlier state.
                    enrollmentListener.resetState();
                    enrollmentListener.setTransactionData(postAATransactionResponse.getTransaction());
                    navigateWithDirections(ScadResetMailFragmentDirections.gotoTransient1());
                }
            }

            // Retrying calls handleMainAction1 again, which builds a fresh request and subscriber.
            private void retry() {
                handleMainAction1();
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        EulerianHelper.sendLoggedPage(true, "securicle_verification_identite");
    }
}
