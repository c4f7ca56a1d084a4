package com.calrovia.core

/**
 * Network observer interface used to notify its observer of network connectivity changes
 * @see ConnectivityManager
 */
interface NetworkObserver {
    /**
     * Called by NLAppManager from inside its class-level lock.
     */
    fun onDisconnected()
    fun onConnected()
}
