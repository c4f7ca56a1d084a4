/*
 * Blocks use of the app until it is updated. The single button opens the app's store listing, and
 * falls back to the web listing when no app handles the market scheme. Back closes the task's
 * activities instead of returning anywhere.
 */
package fr.selmevo.android.ui.activity.impl.v2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import fr.selmevo.android.R;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

/**
 * Forced update: shown when the version check says this version may no longer be used. The only
 * way on is the store page; Back leaves the app. It does not extend AbsActivity, whose version
 * check would open this screen again.
 */
public class UpdateActivity extends AppCompatActivity {

    /**
     * Both point at this app's listing: the market form needs a store app, while the https form
     * only needs a browser.
     */
    private static final String STORE_APP_URI = "market://details?id=fr.selmevo.android";
    private static final String STORE_WEB_URI = "https://play.google.com/store/apps/details?id=fr.selmevo.android";

    /**
     * Clears the task, so no screen of the outdated app stays behind this one.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, UpdateActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_forced);
        // Logged by hand as a breadcrumb, so crash reports show that this screen was reached.
        CrashlyticsUtil.logLayout(getResources(), R.layout.activity_update_forced);
        findViewById(R.id.action_main).setOnClickListener(this::onUpdateClick);
    }

    private void onUpdateClick(View view) {
        CrashlyticsUtil.logClick(view);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APP_URI)));
        } catch (ActivityNotFoundException e) {
            // No store app: the store web page is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URI)));
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it with the same affinity;
        // createIntent already cleared the task, so this leaves the app.
        finishAffinity();
    }
}
