/*
 * Hosts the revolving-contract fund transfer flow on its navigation graph. start builds the
 * launching Intent, and the view model reads the contract id back from it.
 */
package fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.v3.feature.logged.AbstractLoggedActivity
import fr.selmevo.android.v3.util.ui.createIntent

class FundTransferActivity : AbstractLoggedActivity(R.navigation.log_rev_fund_transfer) {

    override val viewModel: FundTransferViewModel by viewModels()

    companion object {
        @JvmStatic
        fun start(context: Context, contractId: String): Intent {
            // The extra has to use VAR_CONTRACT_ID as its key. Otherwise the view model's
            // checkNotNull throws when the view model is created.
            return createIntent(context, FundTransferActivity::class.java, FundTransferViewModel.VAR_CONTRACT_ID to contractId)
        }
    }

}
