/*
 * Shows a web page in a WebView under a title derived from the product type, and both values come
 * from the arguments the extra injector fills. Page start and finish show and dismiss a loading
 * indicator only while the fragment is resumed, a flag kept by onResume and onPause. A load whose
 * address falls outside two allowed prefixes goes to another app through a VIEW intent. Download
 * requests go to FileOpenHelper. startDownload enqueues a DownloadManager request, first asking
 * for storage permission and replaying the saved request from onRequestPermissionsResult.
 */
package fr.selmevo.android.ui.fragment.impl.soclear;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.FileOpenHelper;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class CardAdvantagesFragment extends AbsConnectedFragment {
    /**
     * Package-private so the generated injector can assign it; it is loaded into the WebView at
     * the end of onViewCreated.
     */
    String url;
    String productType;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.webview_main)
    WebView mWebView;

    /**
     * Builds the bundle whose keys the extra injector reads back. A null link or type is stored,
     * but the injector then rejects it as missing.
     */
    public static Bundle newInstance(String link, String productType) {
        Bundle result = new Bundle();
        result.putString("e_var_1", link);
        result.putString("e_var_2", productType);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_advantages, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.toolbarTitle.setText(getString(R.string.soclear_label_mycard, getString(ContractHelper.getEmptyStringRes(this.productType))));
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // loading indicator is only touched while the fragment is resumed
                if (CardAdvantagesFragment.this.resumed) {
                    CardAdvantagesFragment.this.dismissLoadingDialog();
                }
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (CardAdvantagesFragment.this.resumed) {
                    CardAdvantagesFragment.this.showLoading();
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links outside the mobile site are opened in an external app
                if (url == null || url.startsWith("https://www.lender.example/fr/sites/mobile-app/") || url.startsWith("https://www.lender.example/files/live/sites/mobile-app/")) {
                    return false;
                }
                CardAdvantagesFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                return true;
            }
        });
        // The method reference matches the WebView download listener signature; userAgent and
        // contentLength are not used.
        this.mWebView.setDownloadListener(this::onDownloadRequested);
        this.mWebView.loadUrl(this.url);
    }
    /**
     * The WebViewClient callbacks read this flag, so the loading dialog is neither shown nor
     * dismissed while the fragment is paused.
     */
    private boolean resumed;
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }
    @OnClick({R.id.back_navigation})
    public void back() {
        CrashlyticsUtil.logClick(getResources(), R.id.back_navigation);
        // Finishes the hosting activity rather than popping only this fragment.
        requireActivity().finish();
    }
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        new FileOpenHelper(requireActivity()).openOrDownload(url, contentDisposition, mimetype);
    }

    /**
     * Holds the last download deferred for permission; a later deferred request overwrites it.
     */
    private String pendingUrl;
    private String pendingContentDisposition;
    private String pendingMimeType;

    public void startDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A check result of 0 means the permission is granted. The file then goes to the public
        // Downloads folder under a name guessed from the url, content disposition and MIME type. A
        // missing system service shows a generic error instead.
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            DownloadManager manager = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null) {
                showSnackBar(R.string.common_error_default_message);
            } else {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setNotificationVisibility(1).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype)).allowScanningByMediaScanner();
                manager.enqueue(request);
            }
        } else {
            // remember the download so it can be retried once the permission is granted
            this.pendingUrl = url;
            this.pendingContentDisposition = contentDisposition;
            this.pendingMimeType = mimetype;
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The saved download is replayed only for request code 3, the one startDownload uses, and
        // only when its single permission was granted. A denial or an empty result array starts
        // nothing. Null and 0 fill the arguments that startDownload ignores.
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == 0) {
            startDownload(this.pendingUrl, (String)null, this.pendingContentDisposition, this.pendingMimeType, 0L);
        }

    }
}
