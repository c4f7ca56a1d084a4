/*
 * Hosts the card advantages fragment on its own screen, with no toolbar of its own. createIntent
 * packs the URL and product type as extras; onCreate reads them once, on a first creation, and
 * passes them on to the fragment.
 */
package fr.selmevo.android.ui.activity.impl.soclear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.fragment.impl.soclear.CardAdvantagesFragment;

/**
 * Advantages of a card: hosts CardAdvantagesFragment, which shows the card's web page and closes
 * this activity from its own back arrow.
 */
public class SoclearCardAdvantagesActivity extends AbsConnectedActivity {

    /**
     * These are the same extra names as DiscoveryActivity's, but each class only reads back its
     * own intent.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PRODUCT_TYPE = "product_type";

    public static Intent createIntent(Context context, String url, String productType) {
        return new Intent(context, SoclearCardAdvantagesActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_PRODUCT_TYPE, productType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soclear_card_advantages);

        if (savedInstanceState == null) {
            // Skipped on recreation, when the fragment manager brings the fragment back with its
            // state.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new CardAdvantagesFragment().withArguments(
                            CardAdvantagesFragment.newInstance(getIntent().getStringExtra(EXTRA_URL),
                                    getIntent().getStringExtra(EXTRA_PRODUCT_TYPE))))
                    .commit();
        }
    }
}
