/*
 * Shows a borrower-insurance web page in a WebView under a toolbar, with an optional help-call
 * footer. onCreate binds the views and injects the extras written by startWithContract or
 * startWithUrl. It then sends the home-page analytics event, sets up the toolbar and loads the
 * URL. The resumed flag, set in onResume and cleared in onPause, decides whether the WebViewClient
 * callbacks touch the loading dialog, and finishedInBackground carries a page completion that
 * happened while paused over to the next onResume. The back key and toolbar up both step back
 * through WebView history before closing the activity.
 */
package fr.selmevo.android.ui.activity.impl.insurance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.ProductType;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import java.util.HashMap;

public class InsuranceBorrowerActivity extends AbsConnectedActivity {

    /**
     * These keys must match the strings read when the extras are injected. The contract extras are
     * written only by startWithContract, and the footer flag only by startWithUrl.
     */
    private static final String EXTRA_INSURANCE_BORROWER_URL = "insurance_borrower_url";
    private static final String EXTRA_INSURANCE_BORROWER_NEED_FOOTER = "insurance_borrower_need_footer";

    private static final String EXTRA_INSURANCE_BORROWER_CONTRACT_ID = "insurance_borrower_contract_id";
    private static final String EXTRA_INSURANCE_BORROWER_PRODUCT_TYPE = "insurance_borrower_product_type";
    private static final String EXTRA_INSURANCE_BORROWER_CONTRACT_TYPE = "insurance_borrower_contract_type";

    private static final String HELP_PHONE_NUMBER = "0800000000";

    /**
     * Filled from the required URL extra and loaded into the WebView by setupWebView.
     */
    String borrowerUrl;

    /**
     * Defaults to true and is overwritten only when the footer extra is present, so a
     * startWithContract launch keeps the footer.
     */
    boolean needFooter = true;

    /**
     * The three contract fields are optional and only feed analytics parameters; a null one is
     * left out of the tracked map.
     */
    String contractId;

    ProductType productType;

    String contractType;

    @Bind(R.id.insurance_borrower_scroll_view)
    ScrollView mScrollView;

    @Bind(R.id.insurance_borrower_webview)
    WebView mWebView;

    @Bind(R.id.insurance_borrower_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;

    @Bind(R.id.call_insurance_view)
    View mCallInsuranceView;

    @Bind(R.id.insurance_recall_footer)
    View mParentFooterView;

    /**
     * True between onResume and onPause; the WebView callbacks show or dismiss the loading dialog
     * only while it is set.
     */
    private boolean resumed;

    /**
     * Set when a page finishes while paused, so that onResume knows a loading dialog is still open
     * and must be dismissed.
     */
    private boolean finishedInBackground;

    /**
     * Sends the insurance home-page view. The subcategory and page name are always included; the
     * quote id, contract type and the product type's JSON value are added only when present.
     */
    private void trackHpPage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("rtgidsubcat", getString(R.string.eulerian_analytics_value_rtgidsubcat_assurance_emprunteur));
        map.put("rtgpagename", getString(R.string.eulerian_analytics_value_rtgidcat_assurance));
        if (this.contractId != null) {
            map.put("rtgiddevis", this.contractId);
        }
        if (this.contractType != null) {
            map.put("rtgtypecontrat", this.contractType);
        }
        if (this.productType != null) {
            map.put("rtgtypeproduit", this.productType.getJsonValue());
        }
        EulerianHelper.sendPageWithParams(getResources(), getString(R.string.eulerian_analytics_value_rtgpg_assurance_hp), getString(R.string.eulerian_analytics_value_rtgidcat_assurance), getString(R.string.eulerian_analytics_value_rtgpg_assurance_hp), true, map);
    }

    /**
     * Builds the same parameter map as trackHpPage but tags it with the legal-info page values. It
     * is called from onPageFinished when the finished URL contains legal-info.
     */
    private void trackMlPage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("rtgidsubcat", getString(R.string.eulerian_analytics_value_rtgidsubcat_assurance_emprunteur));
        map.put("rtgpagename", getString(R.string.eulerian_analytics_value_rtgidcat_assurance));
        if (this.contractId != null) {
            map.put("rtgiddevis", this.contractId);
        }
        if (this.contractType != null) {
            map.put("rtgtypecontrat", this.contractType);
        }
        if (this.productType != null) {
            map.put("rtgtypeproduit", this.productType.getJsonValue());
        }
        EulerianHelper.sendPageWithParams(getResources(), getString(R.string.eulerian_analytics_value_rtgpg_assurance_ml), getString(R.string.eulerian_analytics_value_rtgidcat_assurance), getString(R.string.eulerian_analytics_value_rtgpg_assurance_ml), true, map);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // Enabling up makes the toolbar send android.R.id.home, which onOptionsItemSelected
        // handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * With the footer turned off, the whole footer container is hidden. Otherwise only the call
     * view inside it is made visible, and the container keeps its layout visibility.
     */
    private void updateFooterVisibility() {
        if (!needFooter) {
            mParentFooterView.setVisibility(View.GONE);
        } else {
            mCallInsuranceView.setVisibility(View.VISIBLE);
        }
    }

    private void setupWebView() {

        updateFooterVisibility();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);


        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Loading is dismissed only while resumed; a page that finishes in the background
                // has its dialog dismissed on the next resume.
                finishedInBackground = !resumed;
                if (resumed) {
                    dismissLoading();
                    // Only a non-empty URL is checked for legal-info, so a finish with an empty or
                    // null URL dismisses the dialog without tracking.
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("legal-info")) {
                            trackMlPage();
                        }
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A page that starts while paused shows no dialog. If it then finishes in the
                // background, onResume still calls dismissLoading.
                if (resumed) {
                    showLoadingDefault();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (resumed) {
                    showLoadingDefault();
                }
                // Returning the superclass result leaves the WebView to load the link itself; this
                // override only adds the loading dialog.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Loading starts after the client is set, so the first page's start and finish events
        // reach it.
        mWebView.loadUrl(borrowerUrl);
    }

    /**
     * Launches for a specific contract. No footer extra is written, so the footer is shown.
     */
    public static void startWithContract(Context context, String borrowerUrl, String contractId, ProductType productType, String contractType) {
        Intent intent = new Intent(context, InsuranceBorrowerActivity.class);
        intent.putExtra(EXTRA_INSURANCE_BORROWER_CONTRACT_ID, contractId);
        intent.putExtra(EXTRA_INSURANCE_BORROWER_URL, borrowerUrl);
        intent.putExtra(EXTRA_INSURANCE_BORROWER_PRODUCT_TYPE, productType);
        intent.putExtra(EXTRA_INSURANCE_BORROWER_CONTRACT_TYPE, contractType);
        context.startActivity(intent);

    }

    /**
     * Launches for a bare URL with an explicit footer choice and no contract analytics parameters.
     */
    public static void startWithUrl(Context context, String borrowerUrl, boolean needFooter) {
        Intent intent = new Intent(context, InsuranceBorrowerActivity.class);
        intent.putExtra(EXTRA_INSURANCE_BORROWER_URL, borrowerUrl);
        intent.putExtra(EXTRA_INSURANCE_BORROWER_NEED_FOOTER, needFooter);
        context.startActivity(intent);
    }

    @OnClick(R.id.insurance_recall_footer)
    public void onClickFooterView() {
        CrashlyticsUtil.logClick(getResources(), R.id.insurance_recall_footer);
        callPhone(HELP_PHONE_NUMBER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_insurance_borrower_info_activity);

        // Views are bound and extras injected first because trackHpPage reads the contract fields
        // and setupWebView reads borrowerUrl and needFooter.
        ButterKnife.bind(this);
        Dart.inject(this);

        trackHpPage();
        setupToolbar();
        setupWebView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches: it walks the WebView history first and closes the
        // activity only from the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return false;
            }

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag keeps later page callbacks from showing or dismissing the dialog while
        // the activity is paused.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Dismisses the dialog left open by a page that finished while paused. The flag is reset
        // so this happens only once per such page.
        if (finishedInBackground) {
            finishedInBackground = false;
            dismissLoading();
        }
    }
}
