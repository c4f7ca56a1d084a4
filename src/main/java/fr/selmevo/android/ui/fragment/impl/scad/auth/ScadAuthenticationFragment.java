/*
 * Drives the confirmation screen for a pending transaction: the user validates it with a PIN typed
 * on a custom keyboard or with a fingerprint signature, and the screen then routes to a success,
 * locked, expired or error screen. The integer source, read from the launch extra, picks the
 * behaviour. Values 1 and 3 validate the transaction and show success; 2 first checks the PIN,
 * then scans a fingerprint and updates or registers that factor. onResume reads the transaction
 * status from the host listener and either shows a dialog, navigates away or prepares the
 * keyboard. Every server call goes through terminalService with callbacks that show a loading
 * dialog first, dismiss it in each outcome and offer a retry on network errors.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.app.AlertDialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.ui.activity.impl.scad.EnrollmentActivity;
import fr.selmevo.android.ui.fragment.impl.scad.FingerprintHandler;
import fr.selmevo.android.ui.view.keyboard.ScadFingerPrintKeyboard;
import fr.selmevo.android.ui.view.keyboard.ScadPincodeText;
import fr.selmevo.android.util.listener.CustomListener;
import fr.selmevo.android.util.listener.DialogListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.business.ScadUtil;
import fr.selmevo.android.v3.util.service.firebase.messaging.cloud.FCMService;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.NoSuchElementException;

import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.ICcmidBasicTerminalService;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidCredentialsBlockedException;
import morpho.ccmid.api.error.exceptions.CcmidCredentialsLockedException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidInvalidCredentialsException;
import morpho.ccmid.api.error.exceptions.CcmidUnauthorizedStateException;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

public class ScadAuthenticationFragment extends AbstractAuthFragment implements ScadFingerPrintKeyboard.ScadFingerPrintKeyboardListener, FingerprintHandler.FingerprintListener {
    /**
     * Created on the first fingerprint request and then kept; it stays null until then, which is
     * why onPause checks it before stopping the sensor.
     */
    private FingerprintHandler fingerprintHandler;

    /**
     * Filled by the extra injector from the key that createArguments writes. On back, 1 finishes
     * the activity, 2 pops to the settings screen and 3 pops to the menu screen.
     */
    int source;

    /**
     * Views bound from the layout by the generated binder and set to null on unbind, so they are
     * only usable while the view exists.
     */
    @Bind(R.id.view_code) ScadPincodeText code;
    @Bind(R.id.view_keyboard) ScadFingerPrintKeyboard keyboard;
    @Bind(R.id.label_description) TextView labelDesc;
    @Bind(R.id.label_error) TextView labelError;

    /**
     * Submits a fingerprint factor: the payload is the fixed UTF-8 bytes of a constant string, the
     * signature carries the biometric proof, and the metadata flag tells the server whether a real
     * signature was obtained.
     */
    private void sendFingerprintResult(Signature signature, boolean isScadFingerprint) {
        Bundle metadata = new Bundle();
        metadata.putBoolean("FINGERPRINT_AUTH_SUCCESS_STATUS", isScadFingerprint);
        byte[] payload = "authData".getBytes(StandardCharsets.UTF_8);
        validateAuthentication(payload, signature, IAuthenticatorFactor.TYPE.FINGER_DEVICE, metadata);
    }

    private void handleGoBack() {
        // Any source other than 1, 2 or 3 matches no case, so back and cancel presses then leave
        // the user on this screen.
        switch (source) {
            case 1:
                requireActivity().finish();
                break;

            case 2:
                popTo(R.id.scadSettingsFragment);
                break;

            case 3:
                popTo(R.id.scadMenuFragment);
                break;
        }
    }

    /**
     * The handler is created lazily and reused. A scan starts only when none is listening yet, so
     * when getExistingKey returns the key of a running scan, this call does nothing. Closing the
     * capture dialog stops the sensor.
     */
    private void startFingerprintAuth() {
        if (fingerprintHandler == null) {
            fingerprintHandler = new FingerprintHandler(getActivity(), this);
        }

        if (fingerprintHandler.getExistingKey() == null) {
            fingerprintHandler.authenticate(listener.getTransaction().getKeyring().getId(), false);
            fingerprintHandler.startListening();
            showBioCaptureDialog(fingerprintHandler::stopListening);
        }
    }

    /**
     * The value stored here is what the extra injector later reads into source; without it,
     * injection throws.
     */
    public static Bundle createArguments(int mode) {
        Bundle args = new Bundle();
        args.putInt("ev_1", mode);
        return args;
    }

    @Override public void onDigit(String digit) {
        // A digit is submitted only when appendDigit returns true; otherwise it is just added to
        // the code. The entered code goes out as UTF-8 bytes, as a PIN_SRP factor with no
        // signature or metadata.
        if (code.appendDigit(digit)) {
            labelError.setVisibility(View.GONE);
            byte[] pinCode = code.getValue().getBytes(StandardCharsets.UTF_8);
            validateAuthentication(pinCode, null, IAuthenticatorFactor.TYPE.PIN_SRP, null);
        }
    }

    @OnClick(R.id.action_cancel)
    void handleCancelAction(View id) {
        CrashlyticsUtil.logClick(id);
        if (source == 2) {
            // handle go back without display of the confirm dialog
            handleGoBack();
        } else {
            // For the other sources the transaction is cancelled on the server only after the user
            // confirms in a dialog, and cancelTransaction navigates back once that succeeds.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_scad_cancel, null);
            AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(dialogView).create();
            dialogView.findViewById(R.id.action_ok).setOnClickListener(v -> onCancelConfirmed(dialog, v));
            dialogView.findViewById(R.id.action_cancel).setOnClickListener(v -> onDialogCancelClicked(dialog, v));
            dialog.show();
        }
    }

    @OnClick(R.id.action_reset)
    void handleResetAction(View id) {
        CrashlyticsUtil.logClick(id);
        // The confirm button either restarts the app or opens enrollment, then finishes the
        // activity; the dialog's cancel button only closes the dialog.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_scad_forgot, null);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(dialogView).create();
        dialogView.findViewById(R.id.action_ok).setOnClickListener(v -> onResetConfirmed(dialog, v));
        dialogView.findViewById(R.id.action_cancel).setOnClickListener(v -> onResetCancelClicked(dialog, v));
        dialog.show();
    }

    @Override public void onPause() {
        super.onPause();
        // The handler exists only after a first fingerprint request; stopping it here keeps the
        // sensor from listening while the screen is in the background.
        if (fingerprintHandler != null) {
            fingerprintHandler.stopListening();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Clears any pending authentication notification on each resume.
        FCMService.cancelAuthenticationNotification(getContext());
        // A missing or UNKNOWN transaction shows a server error whose retry action restarts the
        // app. FINISHED shows a warning whose onFail also restarts, and CANCELED goes to the
        // expired screen. Any other status prepares the keyboard for input.
        if (listener.getTransaction() == null || listener.getTransaction().getStatus() == Transaction.Status.UNKNOWN) {
            showServerErrorDialogWithRetry(this::finishWithCustomerError);
            EulerianHelper.sendLoggedPage(true, "securicle_operations_confirmation");
        } else if (listener.getTransaction().getStatus() == Transaction.Status.FINISHED) {
            showDialog(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_warning_red), null,
                    getString(R.string.scad_auth_dialog_available_label_main),
                    new DialogListener(getString(R.string.global_ok)) {
                @Override public void onFail() {
                    CustomerHelper.logAndRestartApp(getContext(), "ScadAuthenticationFragment.onResume2");
                    requireActivity().finish();
                }
            }, null);
            EulerianHelper.sendLoggedPage(true, "securicle_operations_confirmation");
        } else if (listener.getTransaction().getStatus() == Transaction.Status.CANCELED) {
            //display expired screen
            var argsExpired = ScadAuthErrorExpiredFragment.createArgs(source);
            navigateWithArgs(R.id.gotoExpired, argsExpired);
            EulerianHelper.sendLoggedPage(true, "securicle_operations_confirmation");
        } else {
            labelError.setVisibility(View.GONE);
            // The keyboard reports digits, deletes and the biometry key back to this fragment
            // through the listener methods below.
            keyboard.setListener(this);

            ImageView iv = keyboard.findViewById(R.id.action_biometry);
            TextView tv = keyboard.findViewById(R.id.tv_key_blank);

            // Source 2 hides the biometry key and the description, leaving PIN entry as the only
            // input; sources 1 and 3 show the biometry key and the transaction's localized label.
            switch (source) {
                case 2:
                    iv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    labelDesc.setVisibility(View.GONE);
                    EulerianHelper.sendLoggedPage(true, "securicle_operations_confirmation");
                    break;

                case 1:
                case 3:
                    iv.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    String description = ScadUtil.parseTransactionDescription(listener.getTransaction()).getLocalizedLabel(getContext());
                    if (description == null) {
                        // INVISIBLE rather than GONE keeps the label's space in the layout when
                        // the transaction has no description.
                        labelDesc.setVisibility(View.INVISIBLE);
                    } else {
                        labelDesc.setText(description);
                        labelDesc.setVisibility(View.VISIBLE);

                        // Only for source 1, and when the listener reports isLocked, is the
                        // biometric preview offered at once. Posting to the view defers the dialog
                        // until after this resume pass, and the getView check avoids posting when
                        // no view is attached.
                        if (1 == source && listener.isLocked() && getView() != null) {
                            String finalDescription = description;
                            getView().post(() -> showBiometryPreviewDelayed(finalDescription));
                        }
                    }
                    EulerianHelper.sendLoggedPage(true, "securicle_operations_confirmation");
                    break;

                default:
                    EulerianHelper.sendLoggedPage(true, "securicle_operations_confirmation");
                    break;
            }
        }
    }

    /**
     * Runs from the post queued in onResume.
     */
    private void showBiometryPreviewDelayed(String descriptor) {
        showBiometryPreview(descriptor);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is tied to the view's lifecycle, so it is removed with the view and added
        // again with the next one; while present it takes every back press and routes it to
        // handleGoBack.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(/* enabled by default */ true) {

            @Override public void handleOnBackPressed() {
                handleGoBack();
            }
        });
    }

    private void onCancelConfirmed(AlertDialog dialog, View view) {
        CrashlyticsUtil.logClick(view);
        // The dialog is dismissed right away; the loading dialog and the navigation come from
        // cancelTransaction's callbacks.
        cancelTransaction();
        dialog.dismiss();
    }

    private static void onDialogCancelClicked(AlertDialog dialog, View view) {
        CrashlyticsUtil.logClick(view);
        dialog.dismiss();
    }

    private void onResetConfirmed(AlertDialog dialog, View view) {
        CrashlyticsUtil.logClick(view);
        // Source 1 restarts the app; other sources open enrollment with the flag set to true. The
        // activity is finished in both cases.
        if (source == 1) {
            CustomerHelper.logAndRestartApp(requireContext(), "ScadAuthenticationFragment.handleResetAction");
        } else {
            startActivity(EnrollmentActivity.createIntent(requireContext(), true));
        }
        dialog.dismiss();
        requireActivity().finish();
    }

    private static void onResetCancelClicked(AlertDialog dialog, View view) {
        CrashlyticsUtil.logClick(view);
        dialog.dismiss();
    }

    private void onBiometryDisabledOk(AlertDialog dialog, View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        dialog.dismiss();
    }

    /**
     * Retry action of the missing or UNKNOWN transaction dialog: restarts the app and finishes
     * this activity.
     */
    private void finishWithCustomerError() {
        CustomerHelper.logAndRestartApp(getContext(), "ScadAuthenticationFragment.onResume1");
        requireActivity().finish();
    }

    @Override public void onDelete() {
        code.clear();
    }

    /**
     * Key invalidation, general errors and compat errors all end in the error label; only compat
     * errors pass a text, the enum constant's name.
     */
    @Override public void onKeyInvalidated() {
        showErrorLabel(null);
    }

    @Override public void onGeneralError() {
        showErrorLabel(null);
    }

    @Override public void onCompatError(FingerprintHandler.COMPAT_ERROR compatError) {
        showErrorLabel(compatError.name());
    }

    @Override public void onFingerprintFailed() {
        // A rejected scan closes the capture dialog but still submits a fingerprint factor, with a
        // null signature and the success flag false.
        dismissDialog();
        sendFingerprintResult(null, false);
    }

    @Override public void onFingerprintAuthError(int errorCode, CharSequence errString) {
        // Only a user cancellation closes the capture dialog; other authentication error codes
        // leave it open.
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
            dismissDialog();
        }
    }

    @Override public void onFingerprintError(int errorCode, CharSequence errString) {
        showErrorLabel(errString);
    }

    @Override public void onFingerprintSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // A missing result, crypto object or signature counts as an error shown without text, and
        // the capture dialog stays open.
        if (result == null || result.getCryptoObject() == null || result.getCryptoObject().getSignature() == null) {
            showErrorLabel(null);
        } else {
            dismissDialog();
            switch (source) {
                case 3:
                case 1:
                    sendFingerprintResult(result.getCryptoObject().getSignature(), true);
                    break;

                case 2:
                    try {
                        // Source 2 gets here after its PIN was validated. The factor is set
                        // SUSPENDED when the listener reports a pending factor, otherwise VALID. A
                        // NoSuchElementException from this block leads to registering a new factor
                        // instead.
                        IAuthenticatorFactor.STATUS status = listener.hasPendingFactor() ? IAuthenticatorFactor.STATUS.SUSPENDED : IAuthenticatorFactor.STATUS.VALID;
                        updateFactorStatus(status);
                    } catch (NoSuchElementException e) {
                        registerFingerprintFactor();
                    }
                    break;
            }
        }
    }

    @Override public void onBiometryRequested() {
        // Biometry starts only when the listener reports isLocked; otherwise the disabled-biometry
        // dialog opens, and its OK button just closes it. The analytics page is sent in both
        // cases.
        if (listener.isLocked()) {
            startFingerprintAuth();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(getLayoutInflater().inflate(R.layout.dialog_scad_bio_disabled, null)).create();
            // show comes before findViewById because the dialog's content view is created only
            // when it is shown, so the button lookup would fail earlier.
            dialog.show();
            dialog.findViewById(R.id.action_ok).setOnClickListener(v -> onBiometryDisabledOk(dialog, v));
        }

        EulerianHelper.sendLoggedPage(true, "securicle_validation_paiement_touch");
    }

    protected void showBiometryPreview(String description) {
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(getLayoutInflater().inflate(R.layout.dialog_scad_bio_preview, null)).create();
        dialog.show();
        ((TextView)dialog.findViewById(R.id.label_description)).setText(description);
        dialog.findViewById(R.id.action_biometry).setOnClickListener(v -> onBiometryPreviewChosen(dialog, v));
        dialog.findViewById(R.id.action_code).setOnClickListener(v -> onBiometryPreviewCodeChosen(dialog, v));
    }

    /**
     * Choosing biometry in the preview starts the same scan as the keyboard's biometry key;
     * choosing the code only closes the dialog and leaves PIN entry.
     */
    private void onBiometryPreviewChosen(AlertDialog dialog, View view) {
        CrashlyticsUtil.logClick(view);
        dialog.dismiss();
        startFingerprintAuth();
    }

    private static void onBiometryPreviewCodeChosen(AlertDialog dialog, View view) {
        CrashlyticsUtil.logClick(view);
        dialog.dismiss();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_authentication, container, false);
    }

    private void updateFactorStatus(IAuthenticatorFactor.STATUS status) {
        // Sends the new fingerprint factor status for the current transaction; the empty Bundle
        // adds no extra parameters.
        terminalService.updateAuthenticatorFactorStatus(listener.getTransaction(), IAuthenticatorFactor.TYPE.FINGER_DEVICE, status, new Bundle(), new CCMIDUIActions<>() {
            @Override public void onPreExecute() {
                showLoading();
            }

            @Override public void onSuccess(Void aVoid) {
                dismissLoadingDialog();
                // On success the host listener gets a custom listener whose primary action pops
                // the back stack; its other two actions do nothing.
                listener.setCustomListener(new CustomListener() {
                    @Override public void onPrimaryAction() {
                        popBackStack();
                    }

                    @Override public void onSecondaryAction() {
                        // no implementation
                    }

                    @Override public void onDismiss() {
                        // no implementation
                    }
                });
            }

            @Override public void onError(CcmidException e) {
                dismissLoadingDialog();
                if (NetworkUtils.isCcmidNetworkException(e)) {
                    // A network error offers a retry that resends the same status; any other error
                    // shows the generic server error dialog.
                    showDefaultNetworkErrorDialog(() -> retryUpdateStatus(status));
                } else {
                    showServerErrorDialog();
                }
            }

            @Override public void onCancelled() {
                dismissLoadingDialog();
            }

            private void retryUpdateStatus(IAuthenticatorFactor.STATUS status) {
                updateFactorStatus(status);
            }
        });

    }

    private void cancelTransaction() {
        // Asks the server to cancel the transaction, and once that succeeds leaves the screen
        // through handleGoBack.
        terminalService.cancelTransaction(listener.getTransaction(), new CCMIDUIActions<>() {
            @Override public void onPreExecute() {
                showLoading();
            }

            @Override public void onSuccess(Void aVoid) {
                dismissLoadingDialog();
                handleGoBack();
            }

            @Override public void onError(CcmidException e) {
                dismissLoadingDialog();
                if (NetworkUtils.isCcmidNetworkException(e)) {
                    showDefaultNetworkErrorDialog(this::retryCancel);
                } else {
                    showServerErrorDialog();
                }
            }

            private void retryCancel() {
                cancelTransaction();
            }

            @Override public void onCancelled() {
                dismissLoadingDialog();
            }
        });
    }

    private void registerFingerprintFactor() {
        // In this file it is reached only from onFingerprintSucceeded, so startFingerprintAuth has
        // already created fingerprintHandler. The public key is fetched for the transaction's
        // keyring id, the same id the scan was started with.
        terminalService.registerAuthenticatorFactor(listener.getTransaction(), fingerprintHandler.getPublicKey(listener.getTransaction().getKeyring().getId()), IAuthenticatorFactor.TYPE.FINGER_DEVICE, new Bundle(), new CCMIDUIActions<>() {
            @Override public void onPreExecute() {
                showLoading();
            }

            @Override public void onSuccess(IEnrolmentData result) {
                dismissLoadingDialog();
                listener.setCustomListener(new CustomListener() {
                    @Override public void onPrimaryAction() {
                        popBackStack();
                    }

                    @Override public void onSecondaryAction() {
                        // no implementation
                    }

                    @Override public void onDismiss() {
                        // no implementation
                    }
                });
            }

            @Override public void onError(CcmidException e) {
                dismissLoadingDialog();
                if (NetworkUtils.isCcmidNetworkException(e)) {
                    showDefaultNetworkErrorDialog(this::retryRegistration);
                } else {
                    showServerErrorDialog();
                }
            }

            @Override public void onCancelled() {
                dismissLoadingDialog();
            }

            private void retryRegistration() {
                registerFingerprintFactor();
            }
        });
    }

    private void validateAuthentication(byte[] payload, Signature signature, IAuthenticatorFactor.TYPE factorType, Bundle metadata) {
        // The mode is always NORMAL; signature and metadata are null for a PIN and set for a
        // fingerprint.
        terminalService.validateAuthenticationFactor(listener.getTransaction(), payload, factorType, ICcmidBasicTerminalService.AuthenticationMode.NORMAL, signature, metadata, new CCMIDUIActions<>() {
            @Override public void onPreExecute() {
                showLoading();
            }

            @Override public void onSuccess(Void aVoid) {
                dismissLoadingDialog();
                // Sources 1 and 3 open the success screen. Source 2 treats the PIN check as a
                // first step and starts the fingerprint scan, so the factor can then be updated or
                // registered. Other sources stay on this screen.
                switch (source) {
                    case 3:
                    case 1:
                        //display success screen
                        var argsSuccess = ScadAuthSuccessFragment.createArgs(source);
                        navigateWithArgs(R.id.gotoSuccess, argsSuccess);
                        break;

                    case 2:
                        startFingerprintAuth();
                        break;
                }
            }

            @Override public void onError(CcmidException e) {
                dismissLoadingDialog();
                if (NetworkUtils.isCcmidNetworkException(e)) {
                    showDefaultNetworkErrorDialog(this::retryValidation);
                } else if (e instanceof CcmidInvalidCredentialsException) {
                    if (areFactorsUsable(listener.getTransaction())) {
                        code.clear();
                        labelError.setVisibility(View.VISIBLE);
                        labelError.setText(R.string.scad_auth_code_tv_error);
                        EulerianHelper.sendLoggedPage(true, "securicle_operations_ko_code_faux");
                    } else {
                        //display locked screen
                        var argsLocked = ScadAuthErrorLockedFragment.createArgs(source);
                        navigateWithArgs(R.id.gotoLocked, argsLocked);
                    }
                } else if (e instanceof CcmidUnauthorizedStateException) {
                    //display expired screen
                    var argsExpired = ScadAuthErrorExpiredFragment.createArgs(source);
                    navigateWithArgs(R.id.gotoExpired, argsExpired);
                } else if ((e instanceof CcmidCredentialsBlockedException) || (e instanceof CcmidCredentialsLockedException)) {
                    //display locked screen
                    var argsLocked = ScadAuthErrorLockedFragment.createArgs(source);
                    navigateWithArgs(R.id.gotoLocked, argsLocked);
                } else {
                    showServerErrorDialog();
                }
            }

            @Override public void onCancelled() {
                dismissLoadingDialog();
            }

            private void retryValidation() {
                // A retry replays the same payload, signature, factor type and metadata, so a PIN
                // retry resends the code typed before the failure.
                validateAuthentication(payload, signature, factorType, metadata);
            }
        });
    }

}
