/*
 * Forwards each received broadcast to the app manager's connectivity check, passing along the
 * receiving context.
 */
package com.calrovia.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calrovia.Calrovia

/**
 * Registered by NLAppManager while the app is in the foreground: each connectivity change is passed
 * on to the network observers.
 */
class NLNetworkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // With no app manager available, the broadcast is dropped.
        Calrovia.getAppManager()?.checkConnectivity(context)
    }
}
