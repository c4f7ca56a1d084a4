/*
 * Shows the enrollment server-error screen. onCreateView inflates its layout, each resume reports
 * the page to analytics, and the main button logs the click and closes the hosting activity.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ScadErrorServerFragment extends AbstractEnrollFragment {

  @OnClick(R.id.action_main_1)
  public void handleMainAction() {
    CrashlyticsUtil.logClick(getResources(), R.id.action_main_1);
    // This finishes the whole activity, not only this fragment, so the enrollment flow ends here
    // and nothing returns to the earlier steps.
    requireActivity().finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    EulerianHelper.sendLoggedPage(true, "erreur_serveur");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scad_error_server, container, false);
  }
}
