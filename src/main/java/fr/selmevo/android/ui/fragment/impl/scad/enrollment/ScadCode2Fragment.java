/*
 * PIN confirmation screen. The second entry is compared with the "pincode" argument from the first
 * screen. On a match the PIN is registered as a PIN_SRP factor on the host's transaction, and
 * success routes to the fingerprint capture screen, the settings screen or PrePush, depending on
 * fingerprint hardware and enrollment. On a mismatch it sets the error flag on the host and pops
 * back to the first screen, which then shows its error line.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.OnClick;

import com.mtramin.rxfingerprint.RxFingerprint;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.ui.view.keyboard.ScadKeyboard;
import fr.selmevo.android.ui.view.keyboard.ScadPincodeText;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import java.nio.charset.StandardCharsets;

import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

public class ScadCode2Fragment extends AbstractEnrollFragment implements ScadKeyboard.ScadKeyboardListener {

    @Bind(R.id.tv_code)
    ScadPincodeText tvCode;
    @Bind(R.id.kb_otp)
    ScadKeyboard kbOtp;

    private void submitPin(final String pincode) {
        // Without a transaction there is nothing to register the PIN against, so the server error
        // screen is shown.
        if (enrollmentListener.getTransaction() == null) {
            navigateTo(R.id.action_global_scadErrorServerFragment);
            return;
        }
        terminalService.registerAuthenticatorFactor(
                enrollmentListener.getTransaction(),
                pincode.getBytes(StandardCharsets.UTF_8),
                IAuthenticatorFactor.TYPE.PIN_SRP,
                new Bundle(),
                new CCMIDUIActions<IEnrolmentData>() {

                    @Override
                    public void onSuccess(IEnrolmentData result) {
                        dismissLoadingDialog();
                        // Hardware with an enrolled fingerprint goes to the capture screen,
                        // hardware without one goes to the settings screen, and no hardware skips
                        // to PrePush.
                        if (RxFingerprint.isAvailable(requireContext())) {
                            if (RxFingerprint.hasEnrolledFingerprints(requireContext()))  navigateWithDirections(ScadCode2FragmentDirections.actionToBiometric1());
                            else navigateWithDirections(ScadCode2FragmentDirections.actionToBiometric2());
                        } else {
                            navigateWithDirections(ScadCode2FragmentDirections.actionToPrePush());
                        }
                    }

                    @Override
                    public void onError(CcmidException e) {
                        dismissLoadingDialog();
                        // Clears the typed confirmation on any error; a retry still submits the
                        // PIN captured in this call.
                        onDelete();
                        if (NetworkUtils.isCcmidNetworkException(e)) showNetworkErrorDialog(this::retrySubmit, true);
                        else navigateTo(R.id.action_global_scadErrorServerFragment);
                    }

                    // Calls submitPin again with the same PIN, so the user does not need to type
                    // it again, and the transaction check runs again.
                    private void retrySubmit() {
                        submitPin(pincode);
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
    }

    private void initConfirmKeyboard() {
        kbOtp.setListener(this);
        // Clears the mismatch flag on each resume, so going back with the back action does not
        // leave a stale error on the first screen.
        enrollmentListener.setPinError(false);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_code2, container, false);
    }

    @OnClick(R.id.action_back)
    public void handleBackAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_back);
        // Returns to the first PIN screen without setting the error flag.
        popBackStack();
    }

    @Override
    public void onDigit(String value) {
        if (tvCode.appendDigit(value)) {
            // Compares the full entry with the argument from GotoCode2. For example, a first entry
            // of 1234 followed by 1234 submits, while 1243 clears and goes back.
            if (getArguments().getString("pincode").equals(tvCode.getValue())) {
                submitPin(tvCode.getValue());
            } else {
                EulerianHelper.sendPageView(true, "enrollement_code_perso_erreur", "7");
                tvCode.clear();
                // Set before popping, so the first screen's onResume reads it and shows its error
                // line.
                enrollmentListener.setPinError(true);
                popBackStack();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initConfirmKeyboard();
        EulerianHelper.sendPageView(true, "enrollement_code_perso_confirmation", "7");
    }

    @Override
    public void onDelete() {
        // The delete key calls clear on the display.
        tvCode.clear();
    }
}
