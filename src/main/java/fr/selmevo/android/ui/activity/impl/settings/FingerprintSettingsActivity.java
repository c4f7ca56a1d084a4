/*
 * Shows and edits the fingerprint login setting. refreshViews derives the switch and label from
 * whether a fingerprint is enrolled and whether biometry is activated, and user toggles go through
 * onSwitchChanged, which writes the preferences and refreshes. refreshViews runs on create and on
 * every resume. The listener is attached only after the first refresh, so loading the stored state
 * never writes preferences.
 */
package fr.selmevo.android.ui.activity.impl.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.provider.BiometryProvider;

/**
 * Fingerprint login setting. Turning it on sets the activation flag: the stored password (key A,
 * encrypted with the fingerprint key) is then used at login; if none is stored yet, the next login
 * with the access code stores it. Turning it off keeps the stored password but stops its use.
 */
public class FingerprintSettingsActivity extends AbsConnectedActivity {

    private static final String EXTRA_ACTIVATE = "activate";

    private SwitchCompat switchMain;
    private TextView labelState;

    /**
     * @param activate true turns fingerprint login on as the screen opens (when the device has a
     *                 fingerprint enrolled); false only shows the current setting
     */
    public static Intent createIntent(Context context, boolean activate) {
        return new Intent(context, FingerprintSettingsActivity.class).putExtra(EXTRA_ACTIVATE, activate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_fingerprint);

        setSupportActionBar((ToolbarCenteredTitleLogoView) findViewById(R.id.toolbar_main));
        // getSupportActionBar is non-null here only because the toolbar was just set as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        switchMain = findViewById(R.id.switch_main);
        labelState = findViewById(R.id.label_sub);
        refreshViews();
        switchMain.setOnCheckedChangeListener(this::onSwitchChanged);

        // Acts only on first creation, so a recreated screen does not re-apply the request, and
        // only when the switch is enabled, that is, when a fingerprint is enrolled. The setChecked
        // goes through the listener, which writes both preferences.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_ACTIVATE, false) && switchMain.isEnabled()) {
            switchMain.setChecked(true);
        }
    }

    /**
     * A fingerprint may have been enrolled in the system settings meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    private void onSwitchChanged(CompoundButton button, boolean checked) {
        CrashlyticsUtil.logClick(button);
        PrefHelper.setFingerprintActivated(checked);
        // The user has chosen, so the login screen does not offer the activation again.
        PrefHelper.setFingerprintActivationAsked(true);
        refreshViews();
    }

    private void refreshViews() {
        final boolean enrolled = BiometryProvider.hasEnrolledFingerprints(this);
        // With no fingerprint enrolled, the switch shows off and disabled whatever the stored flag
        // is; the flag itself is left unchanged.
        final boolean activated = enrolled && BiometryProvider.isBiometryActivated();

        switchMain.setEnabled(enrolled);
        if (switchMain.isChecked() != activated) {
            // The listener is detached so that showing the stored state writes nothing.
            switchMain.setOnCheckedChangeListener(null);
            switchMain.setChecked(activated);
            switchMain.setOnCheckedChangeListener(this::onSwitchChanged);
        }

        // Four label states: no fingerprint enrolled; enrolled but off; on with a stored biometry
        // key; on with no key stored yet.
        if (!enrolled) {
            labelState.setText(R.string.settings_fingerprint_state_unenrolled);
        } else if (!activated) {
            labelState.setText(R.string.settings_fingerprint_state_inactive);
        } else if (BiometryProvider.hasStoredBiometryKey()) {
            labelState.setText(R.string.settings_fingerprint_state_active);
        } else {
            labelState.setText(R.string.settings_fingerprint_state_pending);
        }
    }
}
