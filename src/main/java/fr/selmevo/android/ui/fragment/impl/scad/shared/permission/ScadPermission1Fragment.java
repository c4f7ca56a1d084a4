/*
 * First phone-state permission screen. Its main action returns to the previous screen once
 * READ_PHONE_STATE is held, setting the shared enroll-required flag so that screen restarts
 * enrollment; otherwise it asks the system for the permission. A grant does the same as the main
 * action, while a denial moves on to the second permission screen, forwarding the source string
 * this screen was opened with.
 */
package fr.selmevo.android.ui.fragment.impl.scad.shared.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.ui.fragment.impl.scad.shared.AbstractScadSharedFragment;
import fr.selmevo.android.v3.util.provider.PermissionProvider;

public class ScadPermission1Fragment extends AbstractScadSharedFragment {

    // Filled from the "ev_1" extra by ScadPermission1Fragment$$ExtraInjector
    String source;

    /**
     * The bundle must carry the "ev_1" key, since the extra injector throws when it is missing.
     */
    public static Bundle createArguments(String source) {
        final Bundle bundle = new Bundle();
        bundle.putString("ev_1", source);
        return bundle;
    }

    @OnClick(R.id.action_main)
    public void handleActionMain() {
        if (PermissionProvider.hasPhoneStatePermission(requireContext())) {
            this.sharedListener.setEnrollRequired(true);
            popBackStack();
        } else {
            // 33 is the request code checked in onRequestPermissionsResult; results with other
            // codes are ignored there.
            this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 33);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 33) {
            // An empty grantResults, as with an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.sharedListener.setEnrollRequired(true);
                popBackStack();
            } else {
                // The same source value is passed on so the second screen knows where to return.
                navigateWithArgs(R.id.gotoPermission2, ScadPermission2Fragment.createArguments(this.source));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EulerianHelper.sendLoggedPage(true, "enrollement_activation_permission_1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_permission_1, container, false);
    }

}
