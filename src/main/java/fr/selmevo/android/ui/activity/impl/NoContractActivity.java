/*
 * Screen for a signed-in customer who has no contract, offering either a call to a fixed support
 * number or a logout that restarts the app.
 */
package fr.selmevo.android.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class NoContractActivity extends AbsConnectedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_contract);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clearing the task and starting a new one leaves this screen as the only activity, so Back
     * cannot return to earlier screens.
     */
    public static Intent createIntent(final Context context) {
        final Intent result = new Intent(context, NoContractActivity.class);
        result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return result;
    }

    @OnClick(R.id.no_contract_call_button)
    public void onCallButton(View pView) {
        // Logs the click from the view itself before acting.
        CrashlyticsUtil.logClick(pView);
        callPhone("0199000001");
    }

    @OnClick(R.id.no_contract_logout_button)
    public void onLogoutButton(View pView){
        CrashlyticsUtil.logClick(pView);
        // Passes this handler's name as the label identifying where the logout came from.
        CustomerHelper.logAndRestartApp(this, "NoContractActivity.onLogoutButton");
    }
}
