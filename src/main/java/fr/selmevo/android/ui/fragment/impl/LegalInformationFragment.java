/*
 * Legal-information screen that shows a web page in a WebView, with a loading indicator driven by
 * the page-load callbacks. onViewCreated configures the WebView and starts the load. Its client
 * shows the indicator when a page starts or a link is followed, and dismisses it when a page
 * finishes. The resumed flag, set in onResume and cleared in onPause, gates each indicator call,
 * so nothing is shown or dismissed while the fragment is paused.
 */
package fr.selmevo.android.ui.fragment.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import fr.selmevo.android.network.Endpoints;
import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.ui.fragment.AbsFragment;

public class LegalInformationFragment extends AbsFragment {

    /**
     * Assigned by the view binder and cleared on unbind; setUpWebView dereferences it, so binding
     * must have run before onViewCreated reaches that call.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Bind(R.id.legal_information_webview)
    WebView mWebView;

    /*
    Member to know if the fragment is resumed or paused --------------------
    */
    private boolean resumed;

    public static LegalInformationFragment newInstance() {
        return new LegalInformationFragment();
    }

    /*
    Static method to know if a Frament is resumed ------------------------
    Can be usefull to see if we have to print on view or not 
    */
    static boolean isFragmentResumed(final LegalInformationFragment fragment) {
        return fragment.resumed;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_legal_information, container, false);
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
        // The screen is reported to analytics on every resume, not only the first, so returning
        // from another screen counts again.
        AnalyticsHelper.trackScreen(getActivity(),getString(R.string.google_analytics_screen_legale_notice_screen));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpWebView();
    }

    private void setUpWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isFragmentResumed(LegalInformationFragment.this)) {
                    showLoading();
                }
                // The default result is returned, so the WebView still loads the link itself and
                // the override only adds the indicator.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isFragmentResumed(LegalInformationFragment.this)) {
                    dismissLoadingDialog();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (isFragmentResumed(LegalInformationFragment.this)) {
                    showLoading();
                }
            }
        });
        // Loading starts only after the client above is set, so the callbacks for the first page
        // reach this client and not the default one.
        mWebView.loadUrl(Endpoints.url("https://www.lender.example/files/live/sites/mobile-app/files/legal-info/index.htm"));
    }
}
