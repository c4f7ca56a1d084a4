/*
 * Shows a confirmation screen after a revolving distribution. newIntent packs the contract id,
 * date and product type as extras. onCreate inflates the layout, binds the views, injects those
 * extras, then sets up the toolbar and a description built from the date. Each resume reports a
 * screen view whose name is formatted from the product type, and the single action button logs the
 * click and closes the screen.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ContractRevolvingDistributionConfirmationActivity extends AbsConnectedActivity {

    /**
     * The extra injector requires all three values, so passing null for any of them makes the
     * screen throw when it is created.
     */
    public static Intent newIntent(Context context, String contractId, String date, String productType) {
        return new Intent(context, ContractRevolvingDistributionConfirmationActivity.class)
                .putExtra(EXTRA_CONTRACT_ID, contractId)
                .putExtra(EXTRA_DATE, date)
                .putExtra(EXTRA_PRODUCT_TYPE, productType);
    }

    /**
     * These keys must match the strings the extra injector reads.
     */
    private static final String EXTRA_CONTRACT_ID = "contract_id";
    private static final String EXTRA_DATE = "date";
    private static final String EXTRA_PRODUCT_TYPE = "product_type";

    @Bind(R.id.contract_revolving_distribution_confirmation_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;
    @Bind(R.id.contract_revolving_distribution_confirmation_content)
    View mContentView;
    @Bind(R.id.contract_revolving_distribution_confirmation_description)
    TextView mDescriptionTextView;
    // Filled from the intent extras by the generated extra injector
    protected String contractId;
    protected String date;
    protected String productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_revolving_distribution_confirmation);
        // Views must be bound before setupToolbar and setupDescription use them, and extras must
        // be injected before setupDescription reads date.
        ButterKnife.bind(this);
        Dart.inject(this);
        setupToolbar();
        setupDescription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // productType is already set here because onCreate runs before onResume.
        AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_arbitration_confirmation_pattern, productType));
    }

    private void setupDescription() {
        mDescriptionTextView.setText(getString(R.string.contract_revolving_distribution_confirmation_description, date));
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setBackgroundResource(R.color.toolbar_background);
    }

    @OnClick(R.id.contract_revolving_distribution_confirmation_action_button)
    public void onActionClick() {
        CrashlyticsUtil.logClick(getResources(), R.id.contract_revolving_distribution_confirmation_action_button);
        // This only closes the screen; no result is set for the caller.
        finish();
    }
}
