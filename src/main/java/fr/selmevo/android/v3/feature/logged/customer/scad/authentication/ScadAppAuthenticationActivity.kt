/*
 * Launches an authentication flow for a given caller and transaction. The companion factory packs
 * five values into an Intent, and ScadAppAuthenticationViewModel reads them back as required
 * extras. onCreate inflates the flow's navigation graph, starting on the authenticate screen when
 * phone-state permission is already held and on the permissions screen otherwise.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.v3.feature.logged.AbstractLoggedActivity
import fr.selmevo.android.v3.util.provider.PermissionProvider
import fr.selmevo.android.v3.util.ui.createIntent
import morpho.ccmid.sdk.data.TransactionType

class ScadAppAuthenticationActivity : AbstractLoggedActivity() {

    override val viewModel: ScadAppAuthenticationViewModel by viewModels()

    companion object {

        // Each key must match exactly, trailing space included, the key passed to requireExtra in
        // the view model.
        fun createIntent(
            context: Context,
            caller: InAppScadCaller,
            scadUrl: String,
            instanceId: String,
            keyringId: String,
            transactionType: TransactionType
        ): Intent =
            createIntent(
                context,
                ScadAppAuthenticationActivity::class.java,
                "1_e_var" to caller,
                "2_e_var " to scadUrl,
                "3_e_var" to instanceId,
                "4_e_var" to keyringId,
                "5_e_var" to transactionType
            )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check if permission are granted
        val checkedPermissions = PermissionProvider.hasPhoneStatePermission(this)

        // Set the graph
        navController.graph =
            navController.navInflater.inflate(R.navigation.log_scad_authentication)
                .apply {
                    // The start destination is set on the inflated graph before it is assigned,
                    // because assigning a graph to the NavController navigates to its start
                    // destination.
                    setStartDestination(
                        if (checkedPermissions)
                            R.id.scad_authentication_authenticate
                        else
                            R.id.scad_authentication_permissions
                    )
                }
    }

}
