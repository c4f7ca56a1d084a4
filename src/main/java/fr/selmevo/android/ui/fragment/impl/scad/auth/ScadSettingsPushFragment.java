/*
 * Explains the app's notification state and sends the user to the system notification settings for
 * this app. onResume picks the message and the analytics page from whether notifications are
 * enabled. The main button opens the settings screen, and any return from it pops this fragment.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ScadSettingsPushFragment extends AbstractAuthFragment {

    @Bind(R.id.tv_main)
    TextView tvMain;

    @OnClick(R.id.btn_main_action)
    public void handleMainAction() {
        CrashlyticsUtil.logClick(this.getResources(), R.id.btn_main_action);
        // OPEN ANDROID SETTINGS
        Intent intent = new Intent();
        // The package is supplied under both the plain app_package/app_uid keys and the platform's
        // package extra key, so the settings screen can find the app whichever set it reads.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", requireActivity().getPackageName());
        intent.putExtra("app_uid", requireActivity().getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", requireActivity().getPackageName());
        startActivityForResult(intent, 32);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When notifications are enabled the text is about turning them off; when they are
        // disabled it is about turning them on.
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            tvMain.setText(R.string.scad_notifications_text_msg_disable);
            EulerianHelper.sendLoggedPage(true, "securicle_parametres_refus_notifications");
        } else {
            tvMain.setText(R.string.scad_notifications_text_msg_enable);
            EulerianHelper.sendLoggedPage(true, "securicle_parametres_envoi_notifications");
        }
    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
        CrashlyticsUtil.logClick(this.getResources(), R.id.image_back);
        popBackStack();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 32 matches the request code used above. The result code is ignored, so the fragment
        // leaves whether or not the user changed anything.
        if (requestCode == 32) {
            popBackStack();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_settings_push, container, false);
    }
}
