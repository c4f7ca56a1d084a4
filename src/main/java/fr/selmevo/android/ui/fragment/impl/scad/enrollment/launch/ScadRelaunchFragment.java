/*
 * Screen that restarts enrollment: a tap on the main action, or a resume with the enroll-required
 * flag set, runs askForEnrollment, which sends the user to support, detours through the
 * phone-state permission screens, or posts an enrollment transaction. The request runs on the io
 * scheduler and delivers on the main thread, opening a loading dialog on subscribe that onError
 * and onNext both close. A transaction is stored in enrollmentListener before moving to the first
 * transient step; failures lead to a retry dialog, a locked screen or a server error screen.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;
import butterknife.OnLongClick;

import fr.selmevo.android.R;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.network.api.DynamicAuthProvider;
import fr.selmevo.android.network.api.model.ApiError;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.AbstractEnrollFragment;
import fr.selmevo.android.ui.fragment.impl.scad.shared.permission.ScadPermission1Fragment;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionResponse;
import fr.selmevo.android.v3.util.provider.PermissionProvider;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScadRelaunchFragment extends AbstractEnrollFragment {

    private void postAATransaction() {
        // Inside the anonymous Subscriber, this means the subscriber, so me keeps a handle on the
        // fragment.
        final ScadRelaunchFragment me = this;
        subscriptions.add(DynamicAuthProvider
                .getApi()
                .createTransaction(PostAATransactionBody.createEnrollment(customerId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> me.applyAlertColor())
                .subscribe(new Subscriber<PostAATransactionResponse>() {

                    @Override
                    public void onCompleted() {
                        // Nothing to do on completion
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // Network failures offer a retry instead of leaving the screen;
                        // retryEnrollment goes back through askForEnrollment, so the support and
                        // permission checks run again before another post.
                        if (NetworkUtils.isNetworkException(e)) {
                            showNetworkErrorDialog(this::retryEnrollment, true);
                            return;
                        }
                        // parseApiError may give null, which falls through to the generic server
                        // error screen like any other code.
                        final ApiError error = DynamicAuthProvider.parseApiError(e);
                        if (error != null && "CE401_CACHE_LOCKED".equals(error.getCode())) {
                            navigateWithDirections(ScadRelaunchFragmentDirections.toLockedDirections());
                            return;
                        }
                        navigateTo(R.id.action_global_scadErrorServerFragment);
                    }

                    private void retryEnrollment() {
                        askForEnrollment();
                    }

                    @Override
                    public void onNext(PostAATransactionResponse response) {
                        dismissLoadingDialog();
                        // A missing response or a response without a transaction is handled as a
                        // server failure.
                        if (response == null || response.getTransaction() == null) {
                            navigateTo(R.id.action_global_scadErrorServerFragment);
                            return;
                        }

                        // The listener state is reset first, then the new transaction is stored,
                        // and only then does navigation move on.
                        me.enrollmentListener.resetState();
                        me.enrollmentListener.setTransactionData(response.getTransaction());
                        navigateWithDirections(ScadRelaunchFragmentDirections.toTransient1Directions());
                    }
                }));
    }

    @OnClick(R.id.action_main)
    void askForEnrollment() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_main);

        // Boolean.FALSE.equals treats a null isAvailable as available, so only an explicit false
        // goes to support; null enrollment data also skips this branch.
        if (this.enrollmentListener.getEnrollmentData() != null && Boolean.FALSE.equals(this.enrollmentListener.getEnrollmentData().isAvailable())) {
            navigateWithDirections(ScadLaunchFragmentDirections.toSupport(true));
        } else if (!PermissionProvider.hasPhoneStatePermission(requireContext())) {
            // "src_2" tells the permission screens to pop back to this relaunch screen once the
            // permission is granted.
            navigateWithArgs(R.id.gotoPermission1, ScadPermission1Fragment.createArguments("src_2"));
        } else {
            // Reached only when the phone-state permission is already held.
            this.postAATransaction();
        }
    }

    @OnLongClick(R.id.action_main)
    boolean skipEnroll() {
        // Long press is consumed without any action
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_relaunch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before askForEnrollment runs, so a later resume does not post a
        // second request.
        if (this.enrollmentListener.isEnrollRequired()) {
            this.enrollmentListener.setEnrollRequired(false);
            askForEnrollment();
        }
    }

    private void applyAlertColor() {
        final int alertColor = getResources().getColor(R.color.btn_alert);
        showLoadingDialog(alertColor);
    }

}
