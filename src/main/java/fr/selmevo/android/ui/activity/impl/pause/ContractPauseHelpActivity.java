/*
 * Displays help text about pausing payments: one text for revolving contracts and another for
 * loans. onCreate binds the views, reads the two extras, sets up a toolbar with an up button and
 * fills in the description. productType is used only for the screen name tracked in onResume.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.ui.activity.AbsActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class ContractPauseHelpActivity extends AbsActivity {

    protected boolean isRevolving;

    protected String productType;

    @Bind (R.id.contract_pause_help_toolbar) ToolbarCenteredTitleLogoView mToolbar;
    @Bind (R.id.contract_pause_help_description) TextView mDescriptionTextView;

    /**
     * The chosen resource is parsed as HTML, so its markup shows as formatted text rather than as
     * literal tags.
     */
    private void updateDescription() {
        int stringRes;
        if (isRevolving) {
            stringRes = R.string.contract_revolving_pause_help_text;
        } else {
            stringRes = R.string.contract_loan_pause_help_text;
        }
        mDescriptionTextView.setText(Html.fromHtml(getString(stringRes)));
    }

    public static Intent createIntent(Context context, boolean isRevolving, String productType){
        Intent intent = new Intent(context, ContractPauseHelpActivity.class);
        intent.putExtra("is_revolving", isRevolving);
        intent.putExtra("product_type", productType);
        return intent;
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // setSupportActionBar must come first, because getSupportActionBar returns the bar it
        // installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setBackgroundResource(R.color.toolbar_background);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_pause_help);
        ButterKnife.bind(this);
        // The views and the extras must both be set before setupToolbar and updateDescription read
        // them.
        Dart.inject(this);

        setupToolbar();

        updateDescription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, with the product type filled into the pattern.
        AnalyticsHelper.trackScreen(this,getString(
                R.string.google_analytics_screen_monthly_payment_pause_information_pattern,productType)
        );
    }

}
