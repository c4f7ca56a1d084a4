/*
 * Email step of enrollment: the user types or pastes the code sent by email, and a completed code
 * is validated against the stored advanced-auth transaction. A successful validation stores the
 * transaction response and passes its activation code and URL to terminalService, which on success
 * stores the registration transaction and moves to the transient 2 screen. The bottom action opens
 * either a "not received" modal or a "wait" modal, depending on how long ago the email was sent;
 * the "not received" path cancels the transaction and goes to the reset-mail screen. Requests
 * share one pattern: io scheduling, main-thread delivery, loading on subscribe and retry dialogs
 * on network errors.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.network.api.DynamicAuthProvider;
import fr.selmevo.android.network.api.model.ApiClientError;
import fr.selmevo.android.ui.fragment.impl.scad.shared.permission.ScadPermission2Fragment;
import fr.selmevo.android.ui.view.keyboard.ScadKeyboard;
import fr.selmevo.android.ui.view.keyboard.ScadOtpText;
import fr.selmevo.android.util.StringUtil;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.BasePostAATransactionBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionCancelBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionData;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionValidateBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionValidateOtpBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionValidateResponse;
import fr.selmevo.android.v3.util.provider.ClipboardProvider;
import fr.selmevo.android.v3.util.provider.PermissionProvider;
import fr.selmevo.android.v3.util.provider.firebase.frc.RemoteConfigProvider;

import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.android.sdk.util.AcodeUtil;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.RegistrationTransaction;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScadOtpMailFragment extends AbstractEnrollFragment implements ScadKeyboard.ScadKeyboardListener {

    @Bind(R.id.tv_main)
    TextView tvMain;
    @Bind(R.id.tv_code)
    ScadOtpText tvCode;
    @Bind(R.id.kb_otp)
    ScadKeyboard kbOtp;
    @Bind(R.id.tv_error)
    TextView tvError;
    @Bind(R.id.layout_modal_unsent)
    ViewGroup layoutModalUnsent;
    @Bind(R.id.layout_modal_delay)
    ViewGroup layoutModalDelay;
    @Bind(R.id.tv_modal_unsent_1)
    TextView tvModalUnsent1;
    @Bind(R.id.action_paste)
    Button actionPaste;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scad_otp_mail, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard listener, the error text and the modal visibility are reset on each resume,
        // so a return to this screen starts with hidden modals and no error.
        kbOtp.setListener(this);
        tvError.setVisibility(View.GONE);
        layoutModalDelay.setVisibility(View.GONE);
        layoutModalUnsent.setVisibility(View.GONE);
        String email = customer.getPersonalContacts().getEmail().replaceAll("(^[^@]{2}|(?!^)\\G)[^@]", "$1\u2022");
        tvMain.setText(getString(R.string.scad_enroll_otp_mail_tv_main, email));
        tvModalUnsent1.setText(getString(R.string.scad_enroll_otp_mail_modal_unsent_tv_1, email));
        if (enrollmentListener.isEnrollRequired()) {
            enrollmentListener.setEnrollRequired(false);
        }
        // Posting defers the clipboard check until the view is attached, so a code already copied
        // from the email can be offered in the paste button on arrival.
        if (getView() != null) getView().post(this::openClipBoard);
        // analytics
        EulerianHelper.sendPageView(true, "enrollement_saisie_email", "5");
    }

    @Override
    public void onDigit(String digit) {
        // Validation starts only when appendDigit returns true; other keystrokes only extend the
        // displayed code. Without transaction data there is nothing to validate against, so the
        // user is sent to the server error screen.
        if (tvCode.appendDigit(digit)) {
            tvError.setVisibility(View.GONE);
            if (enrollmentListener.getTransactionData() == null) {
                navigateTo(R.id.action_global_scadErrorServerFragment);
            } else {
                validateOtp(tvCode.getValue(), enrollmentListener.getTransactionData());
            }
        }
    }

    @Override
    public void onDelete() {
        tvCode.clear();
    }

    @OnClick(R.id.action_bottom)
    public void handleBottomAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_bottom);
        // Elapsed time since the listener's timestamp is compared with a remote-config delay: with
        // a 60000 ms delay, 30000 ms elapsed shows the wait modal and 90000 ms shows the
        // not-received modal. Equal values also show the wait modal, because the test is strictly
        // greater.
        if (System.currentTimeMillis() - enrollmentListener.getTimestamp() > RemoteConfigProvider.getResendEmailDelayMs()) {
            layoutModalUnsent.setVisibility(View.VISIBLE);

        } else {
            layoutModalDelay.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.action_modal_unsent_3, R.id.action_modal_delay_main})
    void handleCancelModalsOnClick(View v) {
        CrashlyticsUtil.logClick(getResources(), v.getId());
        hideModals();
    }

    @OnClick(R.id.action_modal_unsent_1)
    public void handleModalActionUnsentValidate() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_modal_unsent_1);
        // Without a transaction there is nothing to cancel, so the user goes directly to reset
        // mail; otherwise the cancel callbacks navigate there.
        if (enrollmentListener.getTransactionData() == null) {
            navigateWithDirections(
                    ScadOtpMailFragmentDirections.actionGotoResetMail()
            );
        } else {
            hideModals();
            EulerianHelper.sendPageView(true, "enrollement_erreur_email_non_recu", "5");
            cancelTransaction(enrollmentListener.getTransactionData());
        }
    }

    @OnClick(R.id.action_modal_unsent_2)
    public void handleModalUnsentActionSupport() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_modal_unsent_2);
        navigateWithDirections(
                ScadOtpMailFragmentDirections.actionGotoSupport(false)
        );
    }

    @OnLongClick(R.id.tv_code)
    boolean openClipBoard() {
        // Only a clipboard text of length 6 is offered. An empty result hides the paste button; a
        // text shows it with the code in its label and hides any earlier error. Returning true
        // consumes the long press.
        String clipboardText = ClipboardProvider.getClipboardTextOfLength(getContext(), 6);
        if (TextUtils.isEmpty(clipboardText)) {
            actionPaste.setVisibility(View.GONE);
        } else {
            actionPaste.setText(getString(R.string.scad_enroll_otp_mail_label_paste, clipboardText));
            actionPaste.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
        }
        return true;
    }

    @OnClick(R.id.action_paste)
    void handlePasteAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_paste);
        // The display is cleared first so the pasted digits are not appended to a partial code.
        tvCode.clear();
        actionPaste.setVisibility(View.GONE);
        // The clipboard is read again instead of reusing the label, so the clipboard's current
        // content is what gets pasted; the length check repeats the guard of 6 before any digit is
        // fed.
        final String clipboardText = ClipboardProvider.getClipboardTextOfLength(getContext(), 6);
        if (clipboardText != null && clipboardText.length() == 6) {
            // Each character goes through onDigit like a key press, so validation is triggered
            // exactly as it is for typed input. Splitting on the empty string yields one string
            // per character, and empty pieces are skipped.
            for (String n : clipboardText.split("")) {
                if (StringUtil.isNotEmpty(n)) {
                    onDigit(n);
                }
            }

        }
    }

    private void validateOtp(final String otp, PostAATransactionData data) {
        // Validation needs the phone state permission; without it the user is sent to the
        // permission screen with source src_3, and no request is made.
        if (!PermissionProvider.hasPhoneStatePermission(requireContext())) {
            navigateWithArgs(R.id.gotoPermission2, ScadPermission2Fragment.createArguments("src_3"));
            return;
        }
        tvError.setVisibility(View.GONE);

        // The body carries the customer id, the transaction's method and factor ids, and the email
        // OTP; the method id may have been replaced by an earlier invalid-code response.
        subscriptions.add(DynamicAuthProvider.getApi()
                .validateTransaction(data.getId(), data.getSessionId(), new PostAATransactionValidateBody(
                        customerId,
                        new BasePostAATransactionBody(
                                data.getMethodId(),
                                data.getFactorId()
                        ),
                        PostAATransactionValidateOtpBody.ofEmail(otp)
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .subscribe(new Subscriber<PostAATransactionValidateResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // Every error clears the typed code, network errors included; their retry
                        // resends the otp kept in this closure.
                        onDelete();
                        if (NetworkUtils.isNetworkException(e)) {
                            showNetworkErrorDialog(() -> retry(otp, data), true);
                        } else {
                            // The clipboard is cleared if it still holds this otp once the server
                            // has answered; network failures leave it in place for the retry.
                            ClipboardProvider.clearClipboardIfMatches(getContext(), otp);
                            ApiClientError apiError = DynamicAuthProvider.parseApiError(e);
                            if (apiError == null) navigateTo(R.id.action_global_scadErrorServerFragment);
                            else {
                                switch (apiError.getCode()) {
                                    case "CE401_OTP_EXPIRED":
                                        navigateWithDirections(ScadOtpMailFragmentDirections.actionGotoOtpExpired());
                                        break;
                                    case "CE401_OTP_INVALID":
                                        EulerianHelper.sendPageView(true, "enrollement_erreur_email_invalide", "5");
                                        // An invalid-code response must carry at least three error
                                        // values. Index 1 is the count shown in the message and
                                        // index 2 is the method id for the next try; fewer values
                                        // end on the server error screen. For example, a second
                                        // value of "2" shows the plural message with 2, and the
                                        // third value is stored.
                                        if (apiError.getErrorsValueList() == null || apiError.getErrorsValueList().size() < 3) {
                                            navigateTo(R.id.action_global_scadErrorServerFragment);
                                            return;
                                        }
                                        // singular or plural error message for the returned count
                                        String errorsAvailable = apiError.getErrorsValueList().get(1);
                                        tvError.setVisibility(View.VISIBLE);
                                        tvError.setText(
                                                getString("1".equals(errorsAvailable) ? R.string.scad_enroll_otp_mail_tv_error : R.string.scad_enroll_otp_mail_tv_error_plural,
                                                        errorsAvailable));
                                        tvCode.clear();
                                        // store the new method id from the error values
                                        enrollmentListener.getTransactionData().setMethodId(apiError.getErrorsValueList().get(2));
                                        break;
                                    case "CE401_OTP_LOCKED":
                                        navigateWithDirections(ScadOtpMailFragmentDirections.actionGotoLocked());
                                        break;
                                    default:
                                        navigateTo(R.id.action_global_scadErrorServerFragment);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(PostAATransactionValidateResponse validateTransactionResponse) {
                        dismissLoadingDialog();
                        // A code that was accepted is removed from the clipboard so the paste
                        // button does not offer it again.
                        ClipboardProvider.clearClipboardIfMatches(getContext(), otp);
                        // A null response or a missing transaction only dismisses loading, leaving
                        // the user on this screen with the entered code.
                        if (validateTransactionResponse != null && validateTransactionResponse.getTransaction() != null) {
                            enrollmentListener.setTransactionResponse(validateTransactionResponse.getTransaction());
                            activateCode(validateTransactionResponse);
                        }
                    }

                    private void retry(String otp, PostAATransactionData data) {
                        validateOtp(otp, data);
                    }
                }));
    }

    private void activateCode(PostAATransactionValidateResponse data) {
        // The activation code and URL from the validation response are packed into activation data
        // for terminalService; onPreExecute shows loading and each outcome callback dismisses it.
        AcodeUtil.QrCodeData qrData = AcodeUtil.QrCodeData.newActivationCode(data.getActivationCode(), data.getActivationUrl());
        final CCMIDUIActions<RegistrationTransaction> actions = new CCMIDUIActions<RegistrationTransaction>() {
            @Override
            public void onSuccess(RegistrationTransaction registrationResponse) {
                dismissLoadingDialog();
                enrollmentListener.setTransaction(registrationResponse);
                // TRANSIENT 2
                navigateWithDirections(ScadOtpMailFragmentDirections.actionGotoTransient2());
            }

            @Override
            public void onError(CcmidException exception) {
                dismissLoadingDialog();
                // A failed activation clears the typed code; a network failure retries activation
                // with the same validation response, without validating the OTP again.
                onDelete();
                if (NetworkUtils.isCcmidNetworkException(exception)) {
                    showNetworkErrorDialog(() -> retry(data), true);
                } else {
                    navigateTo(R.id.action_global_scadErrorServerFragment);
                }
            }

            private void retry(PostAATransactionValidateResponse data) {
                activateCode(data);
            }

            @Override
            public void onCancelled() {
                dismissLoadingDialog();
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        };
        terminalService.validateActivationCode(qrData, actions);
    }

    private void cancelTransaction(PostAATransactionData data) {
        hideModals();
        // Success and non-network failure both end on the reset-mail screen, so the user can
        // request a new email either way; only network errors keep the user here with a retry
        // dialog.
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
                            showNetworkErrorDialog(() -> retry(data), true);
                        } else {
                            navigateWithDirections(ScadOtpMailFragmentDirections.actionGotoResetMail());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        dismissLoadingDialog();
                        navigateWithDirections(ScadOtpMailFragmentDirections.actionGotoResetMail());
                    }

                    private void retry(PostAATransactionData data) {
                        cancelTransaction(data);
                    }
                }));
    }

    /**
     * Used by both dismiss buttons and before cancelling; the error text and the paste button are
     * left as they are.
     */
    private void hideModals() {
        layoutModalUnsent.setVisibility(View.GONE);
        layoutModalDelay.setVisibility(View.GONE);
    }
}
