/*
 * Trampoline activity started from a notification tap: onCreate reads extras from its launching
 * intent, passes any tracking payload to TrackingUtils, performs any Action it carries, and then
 * either opens the app's launcher activity or just closes. Each extra is removed from the bundle
 * once it has been handled, and the activity finishes on every path, so it never stays on screen.
 */
package com.calrovia.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calrovia.Calrovia
import com.calrovia.core.action.Action
import com.calrovia.push.NLPushNotification
import com.calrovia.tracking.TrackingUtils

class NLActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var needLaunch = true
        val bundle = this.intent?.extras
        if (bundle != null) {
            val rawTrackingData = bundle.getString("nl_tracking")
            if (rawTrackingData != null ) {
                TrackingUtils.processTracking(rawTrackingData, this)
                bundle.remove("nl_tracking")
            }
            // The safe cast gives null both when the extra is missing and when it holds another
            // type, so no action runs in either case.
            val action = bundle["nl_action"] as? Action
            if (action != null) {
                NLLog.logDebug("NLActivity", "Action from intent: $action")
                // A true result from perform means the launcher activity is not started
                // afterwards.
                needLaunch = !action.perform(this)
                NLLog.logDebug("NLActivity", "Performed action, need to launch app ? $needLaunch")
                bundle.remove("nl_action")
            }
            if (bundle.get("nl_custom") is NLPushNotification) {
                Calrovia.getPushCallback()
                bundle.remove("nl_custom")
            }
        }

        // The launcher activity is started only when this activity is the root of its task and no
        // action has claimed the launch.
        if (isTaskRoot && needLaunch) {
            // the app is not already open, so run on launch target activity

            val intent: Intent? = this.packageManager.getLaunchIntentForPackage(this.applicationContext.packageName)
            // getLaunchIntentForPackage returns null when the package has no launcher entry, and
            // then the activity just finishes.
            if (intent != null) {
                startActivity(intent)
            }
            finish()
        } else {
            // the app is already open or no launch is needed, don't refresh
            finish()
        }
    }

    companion object {
        /**
         * Returns an explicit intent with no extras; onCreate only acts on the nl_tracking,
         * nl_action and nl_custom extras a caller puts on it.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, NLActivity::class.java)
        }
    }
}
