/*
 * Recovery screen that offers a call to a fixed number or a logout that restarts the app. Each
 * onResume reports a tracked page view, passing the same resource string for both page-name
 * arguments.
 */
package fr.selmevo.android.ui.activity.impl;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.ui.activity.AbsActivity;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class RecoveryActivity extends AbsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EulerianHelper.sendTrackedPage(getResources(), getString(R.string.eulerian_analytics_value_rtgpagename_recouvrement), getString(R.string.eulerian_analytics_value_rtgpagename_recouvrement), true, null);
    }

    @OnClick(R.id.recovery_call_button)
    public void onCallButton() {
        // The handler receives no view, so the click is logged by the button's resource id
        // instead.
        CrashlyticsUtil.logClick(getResources(), R.id.recovery_call_button);
        callPhone("0199000002");
    }

    @OnClick(R.id.recovery_logout_button)
    public void onLogoutButton(){
        CrashlyticsUtil.logClick(getResources(), R.id.recovery_logout_button);
        // Passes this handler's name as the label identifying where the logout came from.
        CustomerHelper.logAndRestartApp(this, "RecoveryActivity.onLogoutButton");
    }
}
