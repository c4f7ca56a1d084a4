/*
 * Fingerprint enrollment screen. When the device has an enrolled fingerprint, the main action
 * starts a FingerprintHandler on the current transaction's keyring and shows a capture dialog. A
 * successful scan registers the handler's public key for that keyring as a FINGER_DEVICE factor
 * through terminalService, and success moves on to PrePush. Without an enrolled fingerprint the
 * screen redirects on resume to the settings screen, and the sub action skips biometrics. Every
 * fingerprint failure callback shows the same generic error label.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import butterknife.OnClick;

import com.mtramin.rxfingerprint.RxFingerprint;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.ui.fragment.impl.scad.FingerprintHandler;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

public class ScadBiometric1Fragment extends AbstractEnrollFragment implements FingerprintHandler.FingerprintListener {

    /**
     * Created lazily on the first qualifying main-action tap and reused after that; it stays null
     * until then, which onPause checks for.
     */
    private FingerprintHandler fingerprintHandler;

    /**
     * Sends the user to ScadBiometric2Fragment, which opens the security settings, when no
     * fingerprint is enrolled.
     */
    private void redirectIfNotEnrolled() {
        if (!RxFingerprint.hasEnrolledFingerprints(requireContext())) navigateWithDirections(ScadBiometric1FragmentDirections.actionToBiometric2());
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_biometric1, container, false);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.btn_main_action)
    public void handleMainAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.btn_main_action);
        final Context context = requireContext();
        // Checked again at tap time; without an enrolled fingerprint the tap does nothing.
        if (RxFingerprint.hasEnrolledFingerprints(context)) {
            if (fingerprintHandler == null) {
                fingerprintHandler = new FingerprintHandler(getActivity(), this);
            }

            // Null means fingerprint authentication is usable; any non-null compat error turns the
            // tap into a silent no-op.
            @Nullable final FingerprintHandler.COMPAT_ERROR availability = fingerprintHandler.checkAvailability();
            if (availability == null) {
                // Without a transaction there is no keyring to bind the key to, so the flow goes
                // to the server error screen.
                if (enrollmentListener.getTransaction() == null) {
                    navigateTo(R.id.action_global_scadErrorServerFragment);
                    return;
                }
                // Authenticates against the keyring id; onFingerprintSucceeded later fetches the
                // handler's public key for the same id.
                fingerprintHandler.authenticate(enrollmentListener.getTransaction().getKeyring().getId(), true);

                fingerprintHandler.startListening();
                // Closing the capture dialog stops the scanner, so it does not keep listening
                // after the user dismisses it.
                showBioCaptureDialog(fingerprintHandler::stopListening);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.tv_sub_action)
    public void handleSubAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.tv_sub_action);
        // Skips fingerprint enrollment and goes straight to PrePush.
        navigateWithDirections(ScadBiometric1FragmentDirections.actionToPrePush());
    }

    @Override
    public void onPause() {
        // Stops scanning when the screen leaves the foreground; the handler is null if the main
        // action was never used.
        super.onPause();
        if (fingerprintHandler != null) {
            fingerprintHandler.stopListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen without an enrolled fingerprint
        // still redirects.
        redirectIfNotEnrolled();
        EulerianHelper.sendPageView(true, "enrollement_activation_biometrique_touch", "8");
    }

    @Override
    public void onFingerprintSucceeded(final FingerprintManagerCompat.AuthenticationResult result) {
        try {
            // Closes the capture dialog before the registration call shows its own loading dialog.
            dismissDialog();
            // Checked again because the host's transaction may be gone by the time the scan
            // completes.
            if (enrollmentListener.getTransaction() == null) {
                navigateTo(R.id.action_global_scadErrorServerFragment);
                return;
            }
            // Registers the fingerprint-backed public key as a FINGER_DEVICE factor on the current
            // transaction; onPreExecute shows the loading dialog and each outcome dismisses it.
            terminalService.registerAuthenticatorFactor(
                    enrollmentListener.getTransaction(),
                    fingerprintHandler.getPublicKey(enrollmentListener.getTransaction().getKeyring().getId()),
                    IAuthenticatorFactor.TYPE.FINGER_DEVICE,
                    new Bundle(),
                    new CCMIDUIActions<IEnrolmentData>() {
                        @Override
                        public void onSuccess(final IEnrolmentData result) {
                            dismissLoadingDialog();
                            navigateWithDirections(ScadBiometric1FragmentDirections.actionToPrePush());
                        }

                        @Override
                        public void onError(CcmidException exception) {
                            dismissLoadingDialog();
                            // A network failure offers a retry that replays this whole method with
                            // the same scan result; any other error goes to the server error
                            // screen.
                            if (NetworkUtils.isCcmidNetworkException(exception)) showNetworkErrorDialog(this::retryAuthentication, true);
                            else navigateTo(R.id.action_global_scadErrorServerFragment);
                        }

                        // The result here is the fingerprint result passed to the enclosing
                        // method, so the retry repeats the transaction check and key lookup
                        // without a new scan.
                        private void retryAuthentication() {
                            onFingerprintSucceeded(result);
                        }

                        @Override
                        public void onCancelled() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onPreExecute() {
                            showLoading();
                        }
                    }
            );
        } catch (final Exception e) {
            // Any exception thrown while starting the registration, including from the key lookup,
            // ends in the generic error label.
            onGeneralError();
        }
    }

    @Override
    public void onFingerprintError(final int errCode, final CharSequence errString) {
        // The fingerprint failure callbacks all show one error label with no message passed.
        showErrorLabel(null);
    }

    @Override
    public void onFingerprintFailed() {
        showErrorLabel(null);
    }

    @Override
    public void onKeyInvalidated() {
        showErrorLabel(null);
    }

    @Override
    public void onGeneralError() {
        showErrorLabel(null);
    }

    @Override
    public void onCompatError(final FingerprintHandler.COMPAT_ERROR compatError) {
        showErrorLabel(null);
    }

    @Override
    public void onFingerprintAuthError(final int errCode, final CharSequence errString) {
        // 10: authentication cancelled by the user
        if (errCode == 10) {
            // Only a user cancel closes the capture dialog; other error codes leave it open.
            dismissDialog();
        }
    }
}
