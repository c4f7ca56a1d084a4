/*
 * Shows insurance help by loading the URL passed as an extra into a WebView with JavaScript
 * enabled, under a toolbar with an up button.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class NewProjectInsuranceHelpActivity extends AbsConnectedActivity
{
    protected String insuranceUrl;
    @Bind(R.id.new_projects_insurance_toolbar)
    protected ToolbarCenteredTitleLogoView mToolbar;
    @Bind(R.id.new_projects_insurance_description)
    protected WebView mDescriptionView;

    private void loadDescription()
    {
        mDescriptionView.getSettings().setJavaScriptEnabled(true);
        // The URL is loaded exactly as received, and with no WebViewClient set, link handling is
        // left to the WebView's default behaviour.
        mDescriptionView.loadUrl(insuranceUrl);
    }

    private void setupToolbar()
    {
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_project_insurance_help);
        ButterKnife.bind(this);
        // Injection has to happen before loadDescription, which reads insuranceUrl.
        Dart.inject(this);

        setupToolbar();
        loadDescription();
    }
}
