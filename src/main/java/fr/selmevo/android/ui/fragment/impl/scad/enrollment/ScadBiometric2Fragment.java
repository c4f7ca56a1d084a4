/*
 * Screen for devices without an enrolled fingerprint. The main action opens the system security
 * settings, and when the user comes back the fragment checks enrollment again and moves to the
 * fingerprint capture screen once a fingerprint exists. The sub action skips biometrics and goes
 * to PrePush.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.mtramin.rxfingerprint.RxFingerprint;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ScadBiometric2Fragment extends AbstractEnrollFragment {

    private void refreshSettingsState() {
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_biometric2, container, false);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.btn_main_action)
    public void handleMainAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.btn_main_action);
        // Request code 0 is never checked; onActivityResult reacts to any returning result.
        final Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        startActivityForResult(intent, 0);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.tv_sub_action)
    public void handleSubAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.tv_sub_action);
        // Skips fingerprint enrollment and goes straight to PrePush.
        navigateWithDirections(ScadBiometric2FragmentDirections.actionToPrePush());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; the device's enrolled fingerprints decide. If there are still
        // none, the user stays on this screen.
        if (RxFingerprint.hasEnrolledFingerprints(requireContext())) {
            navigateWithDirections(ScadBiometric2FragmentDirections.actionToBiometric1());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSettingsState();
        // Sends a page view for this screen on each resume.
        EulerianHelper.sendPageView(true, "enrollement_activation_biometrique_parametres_touch", "9");
    }
}
