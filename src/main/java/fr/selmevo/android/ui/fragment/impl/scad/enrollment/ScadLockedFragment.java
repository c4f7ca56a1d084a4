/*
 * Shows the locked-account screen. Each resume rebuilds a spanned label around a support phone
 * number and reports the page to analytics. The main button opens the dialer with that number
 * filled in, and the activity is finished once the dialer returns; the secondary button finishes
 * the activity at once.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.widget.Spanny;

public class ScadLockedFragment extends AbstractEnrollFragment {

  @Bind(R.id.label_sub) TextView labelSub;

  /**
   * Rebuilt on every resume, so the colour is read from the current context each time the screen
   * shows.
   */
  private void showLockedLabel() {
    // The phone number sits between the two strings and alone carries the bold, coloured spans.
    labelSub.setText(new Spanny(getString(R.string.scad_enroll_locked_label_sub_1))
        .append("0 199 000 000", new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.btn_help)))
        .append(getString(R.string.scad_enroll_locked_label_sub_2)));
  }

  @OnClick(R.id.action_main_1)
  public void handleMainAction() {
    CrashlyticsUtil.logClick(getResources(), R.id.action_main_1);
    // ACTION_DIAL only fills in the number, and the user still places the call. The activity is
    // started for a result so that coming back lands in onActivityResult.
    startActivityForResult(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:0199000000")), 0);
  }

  @OnClick(R.id.action_sub_1)
  public void handleSubAction() {
    CrashlyticsUtil.logClick(getResources(), R.id.action_sub_1);
    requireActivity().finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Finishes for any request and result code, so returning from the dialer in any way ends the
    // enrollment flow.
    requireActivity().finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    showLockedLabel();
    EulerianHelper.sendPageView(true, "securicle_compte_verrouille_3_erreurs", null);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scad_locked, container, false);
  }
}
