/*
 * Base for screens shown while the user is logged in; it links the activity lifecycle to the
 * inactivity timer in AbstractLoggedViewModel. Each user interaction and each resume restarts the
 * timer, and pausing cancels it. The session state published by the view model either restarts
 * LaunchActivity or shows a non-cancelable session-expired dialog. That dialog's OK button
 * requests the disconnect that triggers the restart.
 */
package fr.selmevo.android.v3.feature.logged

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import fr.selmevo.android.R
import fr.selmevo.android.v3.feature.base.AbstractV3Activity
import fr.selmevo.android.v3.feature.launch.LaunchActivity

abstract class AbstractLoggedActivity(
    navigationGraphId: Int? = null
) : AbstractV3Activity(navigationGraphId) {

    protected abstract val viewModel: AbstractLoggedViewModel

    /**
     * Kept so the dialog can be hidden in onStop and shown again in onResume; it is cleared in
     * onDestroy.
     */
    private var dialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // disconnectNow is checked before showLoggedOffPopup. A state with neither flag set
        // dismisses any dialog that is showing.
        viewModel.sessionStateLiveData.observe(this) {
            when {
                it.disconnectNow -> {
                    startActivity(LaunchActivity.createIntent(this))
                }
                it.showLoggedOffPopup -> {
                    dialog = createSessionExpiredDialog().show()
                }
                else -> {
                    dialog?.dismiss()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog = null
    }

    override fun onPause() {
        super.onPause()
        // Stops the pending timeout while the screen is in the background. On resume, the
        // elapsed-time check in refreshUserActivity disconnects at once if the limit passed in the
        // meantime.
        viewModel.cancelRefreshJob()
    }

    override fun onResume() {
        super.onResume()
        // Passing true drops any extra time added by runWithExtendedTimeout once the timer
        // restarts.
        viewModel.refreshUserActivity(resetAllowExternalRedirection = true)
        dialog?.show()
    }

    override fun onStop() {
        super.onStop()
        dialog?.dismiss()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        viewModel.refreshUserActivity()
    }

    private fun createSessionExpiredDialog(): MaterialDialog.Builder {
        return MaterialDialog.Builder(this)
            .title("Votre session a expirée")
            .content("Reconnectez-vous pour continuer d'utiliser l'app Selmevo")
            .positiveText("OK")
            .onPositive { _, _ -> viewModel.requestDisconnect() }
            .cancelable(false).apply {
                // The icon is optional; the dialog is still built when the drawable cannot be
                // loaded.
                val icon = ContextCompat.getDrawable(this@AbstractLoggedActivity, R.drawable.v3_icon_menu_logout)
                if (icon != null) {
                    icon(icon)
                }
            }
    }

}
