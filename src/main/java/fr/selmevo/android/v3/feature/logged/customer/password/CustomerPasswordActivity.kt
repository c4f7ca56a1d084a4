/*
 * Hosts the customer password navigation graph as a logged-in screen. It gives callers an intent
 * builder and backs the screen with a CustomerPasswordViewModel that the viewModels delegate
 * creates lazily.
 */
package fr.selmevo.android.v3.feature.logged.customer.password

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.v3.feature.logged.AbstractLoggedActivity
import fr.selmevo.android.v3.util.ui.createIntent

/**
 * Host activity for the customer password navigation graph.
 */
class CustomerPasswordActivity : AbstractLoggedActivity(R.navigation.log_customer_password) {

    companion object {

        @JvmStatic
        fun buildIntent(context: Context): Intent {
            return createIntent(context, CustomerPasswordActivity::class.java)
        }
    }

    override val viewModel by viewModels<CustomerPasswordViewModel>()
}
