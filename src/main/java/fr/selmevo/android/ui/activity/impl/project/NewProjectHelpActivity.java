/*
 * Shows a project's help page in a WebView with JavaScript on. The page's start and finish events
 * drive the base activity's loading indicator. The indicator is shown only while the activity is
 * resumed. A page that finishes while paused leaves dismissPending set, and onResume then
 * dismisses the indicator. The project id arrives as the "projectId" extra, which createIntent
 * sets and Dart injects.
 */
package fr.selmevo.android.ui.activity.impl.project;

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
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class NewProjectHelpActivity extends AbsConnectedActivity
{
    protected String projectId;
    @Bind(R.id.new_projects_help_toolbar)
    protected ToolbarCenteredTitleLogoView mToolbar;
    @Bind(R.id.new_projects_help_webview)
    protected WebView mWebView;

    /**
     * True between onResume and onPause; guards every loading-UI call made from page callbacks.
     */
    private boolean resumed;

    /**
     * Set when a page finished while paused, so the loading UI is dismissed on the next resume.
     */
    private boolean dismissPending;

    /**
     * The extra key must match the one the injector reads, or Dart.inject will throw at startup.
     */
    public static Intent createIntent(final Context context,
                                      final String projectId)
    {
        final Intent intent = new Intent(context, NewProjectHelpActivity.class);

        intent.putExtra("projectId", projectId);

        return intent;
    }

    private void setupToolbar()
    {
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Installs the client before loading so the first page's start and finish events are seen.
     */
    private void loadHelpPage(final String projectId)
    {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(final WebView view,
                                       final String url)
            {
                // Page callbacks can arrive after onPause; dismissal is deferred to onResume then.
                if(isActivityResumed())
                    dismissLoading();
                else
                    dismissPending = true;

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view,
                                      String url,
                                      Bitmap favicon)
            {
                // A newly started page shows the loading UI only while resumed; while paused, the
                // finish handler's pending flag covers the dismissal instead.
                super.onPageStarted(view, url, favicon);

                if(isActivityResumed())
                    showLoadingDefault();
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    final String url)
            {
                if(isActivityResumed())
                    showLoadingDefault();

                // Returning the default result lets the WebView load the link itself after the
                // loading UI is shown.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Plus signs are removed from the id before it goes into the page name, e.g. "PB+PERSO"
        // becomes "PBPERSO.html", and the full address then passes through Endpoints.url.
        mWebView.loadUrl(Endpoints.url("https://www.lender.example/fr/sites/mobile-lender/" + projectId.replace("+", "") + ".html"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_project_help);
        // Views are bound after the layout is set, and the extra is injected before projectId is
        // used by analytics and the page load.
        ButterKnife.bind(this);
        Dart.inject(this);
        EulerianHelper.sendSavoirPlusSolution(getResources(), projectId);

        setupToolbar();
        loadHelpPage(projectId);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Cleared after the superclass so later page callbacks defer any dismissal.
        resumed = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        resumed = true;

        // Runs the dismissal skipped while paused and clears the flag so it happens once.
        if(dismissPending)
        {
            dismissPending = false;
            dismissLoading();
        }
    }

    private boolean isActivityResumed()
    {
        return resumed;
    }
}
