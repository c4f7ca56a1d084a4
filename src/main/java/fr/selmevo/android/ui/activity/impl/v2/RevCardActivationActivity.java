/*
 * Opens the card activation flow of one contract inside a navigation host. The contract id arrives
 * as an extra. Together with the base activity's customerId field, it becomes the start arguments
 * of the rev_card_activation graph.
 */
package fr.selmevo.android.ui.activity.impl.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.fragment.impl.v2.contract.act.activation.RevCardActivationFragment;

/**
 * Credit card activation for a revolving contract: hosts the rev_card_activation graph, the
 * activation screen then its confirmation, which closes this activity.
 */
public class RevCardActivationActivity extends AbsConnectedActivity {

    private static final String EXTRA_CONTRACT_ID = "contract_id";

    public static Intent createIntent(Context context, String contractId) {
        return new Intent(context, RevCardActivationActivity.class).putExtra(EXTRA_CONTRACT_ID, contractId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rev_card_activation);

        // On recreation the fragment manager restores the host and its back stack.
        if (savedInstanceState == null) {
            // The Bundle from newInstance becomes the start destination's arguments, so the first
            // screen of the graph gets both ids without reading the intent.
            final NavHostFragment host = NavHostFragment.create(R.navigation.rev_card_activation,
                    RevCardActivationFragment.newInstance(customerId, getIntent().getStringExtra(EXTRA_CONTRACT_ID)));
            // As the primary navigation fragment, the host receives Back presses, so Back steps
            // through the graph before it leaves the activity.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, host)
                    .setPrimaryNavigationFragment(host)
                    .commit();
        }
    }
}
