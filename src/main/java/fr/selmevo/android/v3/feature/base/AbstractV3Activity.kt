/*
 * Base activity for v3 screens. It sets a shared container layout and, when given an id, installs
 * that navigation graph. On every start it asks the server for the app version status on the io
 * scheduler and handles the answer on the main thread. The answer leads to a forced update screen,
 * an optional update dialog shown once per remote version, or a root warning shown until the user
 * accepts it. Subscriptions are cleared in onStop, so an answer that arrives after stop is
 * dropped. Every layout set through setContentView is logged to Crashlytics.
 */
package fr.selmevo.android.v3.feature.base

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.crashlytics.internal.common.CommonUtils

import fr.selmevo.android.R
import fr.selmevo.android.data.model.ws.request.AppVersionInputs
import fr.selmevo.android.data.model.ws.response.AppUpdateStatus
import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.network.cec.LegacyProvider
import fr.selmevo.android.ui.activity.impl.v2.UpdateActivity
import fr.selmevo.android.util.custom.EasySubscriber
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.util.extension.launchActivity

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

abstract class AbstractV3Activity(@IdRes private val navigationGraphId: Int? = null) : AppCompatActivity() {

    private val subscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_v3_base)
        // The graph must be set after setContentView, because navController looks up
        // R.id.container in the inflated layout.
        navigationGraphId?.let { navController.setGraph(it) }
    }

    override fun onStart() {
        super.onStart()
        // Each onStart adds one request, and onStop clears it, so only the current visible
        // period's check can deliver a result.
        subscriptions.add(
                LegacyProvider.getApi()
                        .checkAppVersion(AppVersionInputs("android", 11900))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : EasySubscriber<AppUpdateStatus>() {
                            override fun onNext(status: AppUpdateStatus) {
                                val intent: Intent
                                // The branches exclude each other: a forced update wins, then an
                                // optional update, and the root warning appears only when neither
                                // applies.
                                if (status.isMustUpdated) {
                                    intent = UpdateActivity.createIntent(this@AbstractV3Activity)
                                    launchActivity { intent }
                                } else if (11900 < status.shouldUpdateVersion && (PrefHelper.getRemoteLastVersion() == null || PrefHelper.getRemoteLastVersion() != status.shouldUpdateVersion.toString())) {
                                    // The version is stored before the dialog is shown, so each
                                    // newer version is offered once. For example, with
                                    // shouldUpdateVersion 12000 and no stored value, "12000" is
                                    // saved and the dialog shows; on the next start the stored
                                    // value matches, and the code falls through to the root check.
                                    PrefHelper.setRemoteLastVersion(status.shouldUpdateVersion.toString())

                                    showOptionalUpdate()
                                } else if (!PrefHelper.isSraAccepted() && CommonUtils.isRooted()) {
                                    showRootWarning()
                                }
                            }

                            // Errors are swallowed, so a failed check shows nothing.
                            override fun onError(e: Throwable) {
                            }
                        })
        )
    }

    override fun onStop() {
        super.onStop()
        // clear unsubscribes everything but keeps the composite usable for the next onStart.
        subscriptions.clear()
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        // Logs every layout id, including the base layout set in onCreate.
        CrashlyticsUtil.logLayout(resources, layoutResID)
    }

    private fun showOptionalUpdate() {
        MaterialDialog.Builder(this)
                .title(R.string.update_optional_label_title)
                .content(R.string.update_optional_label_main)
                .cancelable(false)
                .positiveText(R.string.update_optional_action_main)
                .negativeText(R.string.update_optional_action_sub)
                .negativeColor(ContextCompat.getColor(this, R.color.color_text_default))
                .onPositive { _, _ ->
                    try {
                        // If no app handles the market URI, the ActivityNotFoundException is
                        // logged instead of propagating.
                        startActivity(
                                Intent("android.intent.action.VIEW")
                                        .setData(Uri.parse("market://details?id=com.example.app"))
                        )
                    } catch (e: ActivityNotFoundException) {
                        Timber.e(e)
                    }
                }
                .show()
    }

    protected fun showRootWarning() {
        val alertDialog = AlertDialog.Builder(this)
                .setView(layoutInflater.inflate(R.layout.dialog_security_root, null))
                .create()

        alertDialog.setCancelable(false)
        // The dialog is shown before the findViewById calls below, because an AlertDialog only
        // installs its custom view when shown.
        alertDialog.show()

        // The switch turns the main action on and off; the action's initial state comes from the
        // layout.
        val listener = CompoundButton.OnCheckedChangeListener { _, isChecked -> alertDialog.findViewById<View>(R.id.action_main)?.setEnabled(isChecked) }

        (alertDialog.findViewById<View>(R.id.switch_main) as SwitchCompat).setOnCheckedChangeListener(listener)
        alertDialog.findViewById<View>(R.id.action_main)?.setOnClickListener {
            // Persisting the acceptance stops later onStart checks from showing this warning
            // again.
            PrefHelper.setSraAccepted(true)
            alertDialog.dismiss()
        }
    }

    /**
     * The controller is looked up on R.id.container on every read; Navigation throws if none is
     * attached.
     */
    protected val navController: NavController
        get() = Navigation.findNavController(this, R.id.container)
}
