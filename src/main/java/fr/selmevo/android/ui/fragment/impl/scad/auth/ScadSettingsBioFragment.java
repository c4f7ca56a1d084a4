/*
 * Sends the user to the system security settings and leaves the screen once the device has an
 * enrolled fingerprint. The check runs in onResume and again when the settings activity returns,
 * logging the page each time. A fingerprint added in settings therefore pops this fragment off the
 * back stack.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.mtramin.rxfingerprint.RxFingerprint;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

/**
 * Sends the user to system security settings and pops back once a fingerprint is enrolled.
 */
public class ScadSettingsBioFragment extends AbstractAuthFragment {

   @OnClick(R.id.btn_main_action)
   public void handleMainAction() {

      CrashlyticsUtil.logClick(getResources(), R.id.btn_main_action);
      Intent settingsIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
      // Request code 0 is never checked; onActivityResult treats every request and result code the
      // same way.
      startActivityForResult(settingsIntent, 0);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      onResume();
   }

   @Override
   public void onResume() {
      super.onResume();

      EulerianHelper.sendLoggedPage(true, "securicle_activation_biometrie_systeme");

      if(RxFingerprint.hasEnrolledFingerprints(requireContext())) {

         // Back to the previous screen
         popBackStack();
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_scad_settings_bio, container, false);
   }
}
