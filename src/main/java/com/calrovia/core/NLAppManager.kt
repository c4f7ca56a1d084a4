/*
 * Follows connectivity for the SDK. As an NLLifecycleObserver it registers a CONNECTIVITY_ACTION
 * receiver when the app comes to the foreground, unregisters it in the background, and keeps a
 * flag of that state. checkConnectivity asks NLApp for the live network state and passes the
 * result to every registered NetworkObserver. isActive combines the flag with the live state.
 */
package com.calrovia.core

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager

class NLAppManager(private val context: Context) : NLLifecycleObserver {
    private var networkReceiver: NLNetworkReceiver = NLNetworkReceiver()
    private var intentFilter: IntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    private val observers: MutableList<NetworkObserver> = mutableListOf()

    /**
     * Starts true, so isConnected reports true before any lifecycle callback has arrived.
     */
    private var connected = true

    private fun notifyConnected() {
        // The lock is the class object, which every instance shares.
        synchronized(NLAppManager::class.java) {
            NLLog.logDebug("NLAppManager", "setConnected");
            for ( observer in observers) {
                observer.onConnected();
            }
        }
    }

    private fun notifyDisconnected() {
        synchronized(NLAppManager::class.java) {
            NLLog.logDebug("NLAppManager", "setDisconnected")
            for (observer in observers) {
                observer.onDisconnected();
            }
        }
    }

    fun addObserver(observer: NetworkObserver) {
        // Duplicates are ignored, so each observer is notified once per check.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    override fun onBackground() {
        connected = false
        // unregisterReceiver throws when the receiver is not registered, for example on a
        // background event before any foreground one; that exception is swallowed.
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (ignored: Exception) {
        }
    }

    override fun onForeground() {
        connected = true;
        context.registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * Uses the context passed in rather than the stored one; on Wi-Fi, for example, each observer
     * gets onConnected.
     */
    fun checkConnectivity(context: Context) {
        if (NLApp.isNetworkConnected(context))
            notifyConnected();
        else
            notifyDisconnected();
    }

    /**
     * In the background this is false even with a network, and in the foreground with no matching
     * transport it is also false.
     */
    private fun canReceiveNetwork(): Boolean {
        return connected && NLApp.isNetworkConnected(context);
    }

    fun isActive(): Boolean {
        return canReceiveNetwork();
    }

    /**
     * Reports only the foreground flag, never the live network state.
     */
    fun isConnected(): Boolean {
        return connected;
    }

    companion object {
    }
}
