/*
 * Shows the screen that ends a successful enrollment. onCreateView inflates the layout, every
 * resume sends a page view to analytics, and the main button logs the click and closes the hosting
 * activity.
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

public class ScadFinalizeFragment extends AbstractEnrollFragment {

  @OnClick(R.id.btn_main_action)
  public void handleMainAction() {
    CrashlyticsUtil.logClick(getResources(), R.id.btn_main_action);
    // This finishes the activity rather than popping the fragment, so the whole enrollment flow
    // closes once the user confirms.
    requireActivity().finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    EulerianHelper.sendPageView(true, "enrollement_splash_felicitations", "13");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scad_finalize, container, false);
  }
}
