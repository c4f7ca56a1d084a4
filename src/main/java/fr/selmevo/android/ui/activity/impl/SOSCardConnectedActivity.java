/*
 * Emergency card screen for signed-in users, with one call button per card network, each dialing
 * its own fixed number. onCreate binds the views before setting up the toolbar, since viewToolbar
 * is null until ButterKnife.bind runs. The toolbar's navigation action closes the screen. onStart
 * reports a categorized page view each time the screen becomes visible again, including on return
 * from another screen.
 */
package fr.selmevo.android.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarV2View;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class SOSCardConnectedActivity extends AbsConnectedActivity {

    @Bind(R.id.view_toolbar)
    ToolbarV2View viewToolbar;

    @OnClick(R.id.action_call_visa)
    public void clickOnCallVisa(View pView) {
        CrashlyticsUtil.logClick(pView);
        callPhone("0199000004");
    }

    @OnClick(R.id.action_call_mastercard)
    public void clickOnCallMastercard(View pView) {
        CrashlyticsUtil.logClick(pView);
        callPhone("0199000003");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_v3_launch_emergency);
        ButterKnife.bind(this);
        // The navigation lambda routes to onToolbarNavigationClick, which simply finishes the
        // activity.
        viewToolbar.setupToolbar(pView -> this.onToolbarNavigationClick(pView));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EulerianHelper.sendCategorizedPage("sos", "sos", true, null);
    }

    private void onToolbarNavigationClick(final View pView) {
        finish();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SOSCardConnectedActivity.class);
    }
}
