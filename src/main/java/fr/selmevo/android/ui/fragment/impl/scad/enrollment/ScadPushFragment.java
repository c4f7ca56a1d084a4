/*
 * Enrollment screen that asks the user to allow notifications before the gotoFriendlyName step. It
 * navigates on three paths: straight away when notifications are already enabled, on return from
 * the system notification settings with them enabled, or from the modal's second action whatever
 * the setting. The second main action only reveals layoutModal. Page views are reported on resume
 * and when the modal opens.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ScadPushFragment extends AbstractEnrollFragment {
    /**
     * Shown and hidden by the main and modal actions; it is set by the view binder and nulled on
     * unbind, so it is only usable while the view exists.
     */
    @Bind(R.id.layout_modal)
    ViewGroup layoutModal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_push, container, false);
    }

    @OnClick(R.id.action_main_1)
    public void handleMainAction1() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_main_1);
        // When notifications are already allowed, the settings screen is skipped and the flow
        // continues at once.
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            navigateWithDirections(ScadPushFragmentDirections.gotoFriendlyName());
        } else {
            // Opens this app's notification settings, passing the package under both the
            // app_package/app_uid extras and the APP_PACKAGE extra; the return arrives in
            // onActivityResult.
            startActivityForResult(new Intent().setAction("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("app_package", requireActivity().getPackageName()).putExtra("app_uid", requireActivity().getApplicationInfo().uid).putExtra("android.provider.extra.APP_PACKAGE", requireActivity().getPackageName()), 0);
        }
    }

    @OnClick(R.id.action_main_2)
    public void handleMainAction2() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_main_2);
        layoutModal.setVisibility(View.VISIBLE);
        EulerianHelper.sendPageView(true, "enrollement_popin_activation_notif", "11");
    }

    @OnClick(R.id.action_modal_1)
    public void handleModalAction1() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_modal_1);
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            navigateWithDirections(ScadPushFragmentDirections.gotoFriendlyName());
        } else {
            startActivityForResult(new Intent().setAction("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("app_package", requireActivity().getPackageName()).putExtra("app_uid", requireActivity().getApplicationInfo().uid).putExtra("android.provider.extra.APP_PACKAGE", requireActivity().getPackageName()), 0);
        }
    }

    @OnClick(R.id.action_modal_2)
    public void handleModalAction2() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_modal_2);
        // Hides the modal, then continues without checking whether notifications are enabled.
        layoutModal.setVisibility(View.GONE);
        navigateWithDirections(ScadPushFragmentDirections.gotoFriendlyName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the current setting rather than requestCode or resultCode; if notifications are
        // still off, the screen stays as it is.
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            navigateWithDirections(ScadPushFragmentDirections.gotoFriendlyName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        EulerianHelper.sendPageView(true, "enrollement_pedago_notif", "11");
    }

    private void refresh() {
    }
}
