/*
 * Lets the user turn notifications on or off with one switch that mirrors the stored preference.
 * Each toggle is logged as a Crashlytics breadcrumb and written straight back to the preference,
 * so there is no save step and nothing is returned to the caller.
 */
package fr.selmevo.android.ui.activity.impl.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

/**
 * Notification setting: one switch stored in the use-notifications preference (on by default).
 */
public class NotificationsSettingsActivity extends AbsConnectedActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationsSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notifications);

        setSupportActionBar((ToolbarCenteredTitleLogoView) findViewById(R.id.toolbar_main));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final SwitchCompat switchMain = findViewById(R.id.switch_main);
        // Set before the listener below is attached, so restoring the stored state is not logged
        // as a click and does not write the preference again.
        switchMain.setChecked(PrefHelper.isUseNotifications());
        switchMain.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    private void onSwitchChanged(CompoundButton button, boolean checked) {
        CrashlyticsUtil.logClick(button);
        PrefHelper.setUseNotifications(checked);
    }
}
