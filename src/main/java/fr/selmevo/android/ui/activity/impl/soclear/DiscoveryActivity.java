/*
 * Entry screen for a customer with no contract yet: it shows the card discovery fragment and
 * offers logout. The benefits URL and product type travel as intent extras from createIntent into
 * onCreate, which hands them unchanged to DossierRevolvingFragmentV2. The fragment is added only
 * on a first creation. Logout is handed to CustomerHelper together with a string naming this
 * method.
 */
package fr.selmevo.android.ui.activity.impl.soclear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.fragment.impl.contract.DossierRevolvingFragmentV2;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

/**
 * Home of a customer who holds a card being opened but no contract yet: the card discovery page
 * (DossierRevolvingFragmentV2, which leads to the card advantages) and a logout button.
 */
public class DiscoveryActivity extends AbsConnectedActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PRODUCT_TYPE = "product_type";

    /**
     * Like the no-contract screen it replaces the task, so Back does not return to the empty home
     * screen (which would open this screen again).
     */
    public static Intent createIntent(Context context, String benefitsUrl, String productType) {
        // Either extra may be null; onCreate reads both back with getStringExtra and passes
        // whatever it finds to the fragment.
        return new Intent(context, DiscoveryActivity.class)
                .putExtra(EXTRA_URL, benefitsUrl)
                .putExtra(EXTRA_PRODUCT_TYPE, productType)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soclear_discovery);

        setSupportActionBar((ToolbarCenteredTitleLogoView) findViewById(R.id.toolbar_main));
        findViewById(R.id.action_logout).setOnClickListener(this::onLogoutClick);

        // Only on a first creation: after recreation the fragment manager restores the fragment,
        // and replacing it again would drop that fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DossierRevolvingFragmentV2.newInstance(
                            getIntent().getStringExtra(EXTRA_URL), getIntent().getStringExtra(EXTRA_PRODUCT_TYPE)))
                    .commit();
        }
    }

    private void onLogoutClick(View view) {
        CrashlyticsUtil.logClick(view);
        CustomerHelper.logAndRestartApp(this, "DiscoveryActivity.onLogoutClick");
    }
}
