/*
 * Hosts the logged-in customer demat screens on the given navigation graph and gets its
 * CustomerDematViewModel through viewModels, so the view model is scoped to this activity.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.v3.feature.logged.AbstractLoggedActivity
import fr.selmevo.android.v3.util.ui.createIntent as createNavIntent

class CustomerDematActivity : AbstractLoggedActivity(R.navigation.log_customer_demat) {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            // The shared helper is imported under another name so this call is not confused with
            // the companion's own createIntent.
            return createNavIntent(context, CustomerDematActivity::class.java)
        }
    }

    override val viewModel by viewModels<CustomerDematViewModel>()

}
