/*
 * Support screen that offers a phone call or an exit from the enrollment activity. On each resume,
 * the sub label and the reported page follow the missData argument. Coming back from the dialer
 * finishes the host activity after a short delay.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ScadSupportFragment extends AbstractEnrollFragment {
    @Bind(R.id.label_sub)
    TextView labelSub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_support, container, false);
    }

    private void updateSubLabel() {
        // With no arguments at all, sub1 is shown. A Bundle without the missData key reads as
        // false and shows sub2.
        if (getArguments() == null || getArguments().getBoolean("missData")) {
            labelSub.setText(R.string.scad_enroll_support_tv_sub1);
            EulerianHelper.sendLoggedPage(true, "securicle_coordonnees_non_renseignees");
        } else {
            labelSub.setText(R.string.scad_enroll_support_tv_sub2);
            EulerianHelper.sendLoggedPage(true, "securicle_contact_mise_a_jour_coordonnees");
        }
    }

    @OnClick(R.id.action_main_1)
    public void handleMainAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_main_1);
        // Launches the dialer for the fixed number; onActivityResult then closes the activity.
        startActivityForResult(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:0100000000")), 0);
    }

    @OnClick(R.id.action_sub_1)
    public void handleSubAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_sub_1);
        requireActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the dialer, whatever its codes, finishes the activity 128 ms later
        // through a Handler on the calling thread's looper.
        new Handler().postDelayed(this::finishActivity, 128L);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSubLabel();
    }

    private void finishActivity() {
        requireActivity().finish();
    }
}
