/*
 * Runs the screen that asks for the phone-state permission before the authentication step. When OK
 * is pressed and the permission is already held, the fragment tells the view model directly.
 * Otherwise it launches the system request, and only a grant reaches the view model. The view
 * model's state is observed on the view lifecycle and navigates on once permissionsGranted is
 * true. Back press and the "later" button both end the activity with RESULT_CANCELED and a
 * canceled result that carries the permissions error reason.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication.permissions

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationPermissionsBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.AppScadAuthenticationResult
import fr.selmevo.android.v3.util.extension.finishWithResult
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.provider.PermissionProvider

class SAAPermissionsFragment :
    AbstractV3Fragment<FragmentV3LogScadAuthenticationPermissionsBinding>(
        layoutId = R.layout.fragment_v3_log_scad_authentication_permissions,
        destinationId = R.id.scad_authentication_permissions,
        firebaseScreenKey = "scn_log_scad_auth_permissions"
    ) {

    private val viewModelLazy by viewModels<SAAPermissionsViewModel>()

    /**
     * This is registered as a field initializer so that registration happens before the fragment
     * is started, as AndroidX requires for result launchers.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
            onPermissionResult(granted)
        }

    private fun onPermissionResult(granted: Boolean) {
        // A denial changes nothing, so the user stays on this screen and can press OK again or
        // leave.
        if (granted) viewModelLazy.onPermissionsGranted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back ends the whole activity with a cancellation instead of popping to an earlier
        // destination in the graph.
        activity?.handleBackPress(this) {
            activity?.finishWithResult(
                Activity.RESULT_CANCELED,
                AppScadAuthenticationResult.CANCELED(
                    reason = getString(R.string.log_scad_authentication_authenticate_result_error_permissions)
                ).toIntent()
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // This is sent on every start, not only the first creation.
        EulerianHelper.sendLoggedPage(true, "enrollement_activation_permission_1")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle, so a recreated view observes again and gets
        // the latest state at once; once the flag is true, it navigates straight away.
        viewModelLazy.uiStateLiveData.observe(viewLifecycleOwner) {
            if (it.permissionsGranted) {
                navigateTo(R.id.nav_scad_authentication_permissions_to_authenticate)
            }
        }
        binding.actionLater.setOnClickListener {
            CrashlyticsUtil.logClick(it)
            activity?.finishWithResult(
                Activity.RESULT_CANCELED,
                AppScadAuthenticationResult.CANCELED(
                    reason = getString(R.string.log_scad_authentication_authenticate_result_error_permissions)
                ).toIntent()
            )
        }
        binding.actionOk.setOnClickListener {
            CrashlyticsUtil.logClick(it)
            // When the permission is already held, the system dialog is skipped.
            if (PermissionProvider.hasPhoneStatePermission(it.context)) {
                viewModelLazy.onPermissionsGranted()
            } else {
                permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
            }
        }
    }

}
