/*
 * Shows legal information in a web view, loading a fixed page address with the anchor passed at
 * launch appended. onCreate binds the views, injects the anchor extra, then sets up the toolbar
 * and the web view, in that order because the web view setup reads both the bound view and the
 * injected anchor. The resumed flag, toggled in onResume and onPause, lets page-load callbacks
 * show or hide the loading indicator only while the activity is in the foreground.
 */
package fr.selmevo.android.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.network.Endpoints;
import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class LegalInformationActivity extends AbsConnectedActivity {

    /**
     * Extra key shared by start and the extra injector; the injector throws when it is missing.
     */
    private static final String BUNDLE_URL_ANCHOR = "EXTRA_BUNDLE_URL_ANCHOR";

    String urlAnchor;

    @Bind(R.id.legal_information_webview)
    WebView mWebView;

    @Bind(R.id.legal_information_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;

    /**
     * True between onResume and onPause; it guards every loading-indicator call made from the web
     * view client.
     */
    private boolean resumed;

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void setupWebView(){
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page starts and in-view navigations show the indicator and page finishes dismiss it, but
        // only while resumed, so a load that changes state while paused leaves the indicator as it
        // was.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (resumed) {
                    dismissLoading();
                }
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (resumed) {
                    showLoadingDefault();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (resumed) {
                    showLoadingDefault();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The anchor is concatenated directly onto the page address, and the result passes through
        // Endpoints.url before loading.
        mWebView.loadUrl(Endpoints.url("https://www.credit-app.example/files/live/sites/mobile-app/files/legal-info/index.htm"+urlAnchor));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_information);
        ButterKnife.bind(this);
        Dart.inject(this);

        setupToolbar();
        setupWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_legale_notice_screen));
    }

    /**
     * Launches the screen with the anchor extra; passing null leaves the extra missing, which
     * makes the injector throw.
     */
    public static void start(Context context, String pAnchor) {
        context.startActivity(new Intent(context, LegalInformationActivity.class).putExtra(BUNDLE_URL_ANCHOR, pAnchor));
    }
}
