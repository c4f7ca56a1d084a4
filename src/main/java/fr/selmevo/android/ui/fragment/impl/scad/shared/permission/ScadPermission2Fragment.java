/*
 * Second phone-state permission screen, reached after a denial on the first. With the permission
 * held, the main action or a grant sets the shared enroll-required flag and pops back by source:
 * "src_1" to the launch screen, "src_2" to the relaunch screen, "src_3" to "src_5" one step back.
 * Without it the main action asks again, and a denial or the secondary action finishes the whole
 * activity.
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

public class ScadPermission2Fragment extends AbstractScadSharedFragment {

    // Filled from the "ev_1" extra by ScadPermission2Fragment$$ExtraInjector
    String source;

    public static Bundle createArguments(String source) {
        final Bundle bundle = new Bundle();
        bundle.putString("ev_1", source);
        return bundle;
    }

    @OnClick(R.id.action_main)
    public void handleActionMain() {
        if (PermissionProvider.hasPhoneStatePermission(requireContext())) {
            this.sharedListener.setEnrollRequired(true);
            // A String switch throws NullPointerException on a null source, and any value beyond
            // these five throws IllegalArgumentException, so callers must pass one of them through
            // createArguments.
            switch (this.source) {
                case "src_1":
                    popTo(R.id.scadLaunchFragment);
                    break;
                case "src_2":
                    popTo(R.id.scadRelaunchFragment);
                    break;
                case "src_3":
                case "src_4":
                case "src_5":
                    // These sources go back one entry rather than to a named destination.
                    popBackStack();
                    break;
                default:
                    throw new IllegalArgumentException("ScadPermission2Fragment: Wrong source detected : " + this.source);
            }
        } else {
            // Request code 33 must match the check in onRequestPermissionsResult.
            this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 33);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.sharedListener.setEnrollRequired(true);
                // Same routing as handleActionMain; a change to one switch has to be made in the
                // other.
                switch (this.source) {
                    case "src_1":
                        popTo(R.id.scadLaunchFragment);
                        break;
                    case "src_2":
                        popTo(R.id.scadRelaunchFragment);
                        break;
                    case "src_3":
                    case "src_4":
                    case "src_5":
                        popBackStack();
                        break;
                    default:
                        throw new IllegalArgumentException("ScadPermission2Fragment: Wrong source detected : " + this.source);
                }
            } else {
                // A second denial ends the activity instead of showing another screen.
                requireActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the same page name as the first permission screen.
        EulerianHelper.sendLoggedPage(true, "enrollement_activation_permission_1");
    }

    @OnClick(R.id.action_sub)
    public void handleActionSub() {
        // Finishes the host activity, leaving the flow without the permission.
        requireActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_permission_2, container, false);
    }

}
