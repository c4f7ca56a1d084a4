/*
 * Declares the logged-in customer data screen, passing the log_customer_data navigation graph to
 * its logged parent and supplying an activity-scoped CustomerDataViewModel.
 */
package fr.selmevo.android.v3.feature.logged.customer.data

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.v3.feature.logged.AbstractLoggedActivity
import fr.selmevo.android.v3.util.ui.createIntent

class CustomerDataActivity : AbstractLoggedActivity(R.navigation.log_customer_data) {
    companion object {
        /**
         * A helper function to build the intent for [CustomerDataActivity]
         *
         * @param [context] Context
         * @return [Intent]
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            // This resolves to the imported two-argument helper rather than to this one-argument
            // function, so the call does not recurse.
            return createIntent(context, CustomerDataActivity::class.java)
        }
    }

    /**
     * The viewModels delegate creates the model on first access and keeps it across configuration
     * changes of this activity.
     */
    override val viewModel by viewModels<CustomerDataViewModel>()
}
