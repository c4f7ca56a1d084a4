/*
 * Shows a FAQ page inside a web view, with the toolbar logo hidden and a FAQ title. Each onResume
 * sets resumed, reloads the page and sends an analytics page view, and onPause clears resumed. The
 * web view client reads that flag, so the loading dialog is only shown or dismissed while the
 * fragment is in the foreground. Back navigates up through the navigation controller.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.network.Endpoints;
import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ScadSettingsFaqFragment extends AbstractAuthFragment {

    @Bind(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.faq_webview)
    WebView webView;

    /**
     * True between onResume and onPause. It is read from web view callbacks, which can still fire
     * after the fragment has paused.
     */
    private boolean resumed;

    private void loadFaqPage() {
        toolbarLogo.setVisibility(View.INVISIBLE);
        toolbarTitle.setText(R.string.faq_msg);

        // This runs on every resume. The settings and a fresh client are reapplied and the page is
        // fetched again each time the fragment returns to the foreground.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (ScadSettingsFaqFragment.this.resumed) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (ScadSettingsFaqFragment.this.resumed) {
                    showLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (ScadSettingsFaqFragment.this.resumed) {
                    showLoading();
                }
                // The default client returns false, so the web view follows the link itself
                // instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(Endpoints.url("https://www.lender.example/files/live/sites/mobile-app/files/scad/FAQ_Scad.html"));
    }

    @OnClick(R.id.back_navigation)
    public void back() {
        CrashlyticsUtil.logClick(this.getResources(), R.id.back_navigation);
        navController().navigateUp();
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

        loadFaqPage();

        EulerianHelper.sendLoggedPage(true, "securicle_faq");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_faq, container, false);
    }
}
