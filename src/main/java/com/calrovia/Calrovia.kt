package com.calrovia

import android.content.Context
import com.calrovia.core.NLApp
import com.calrovia.core.NLAppManager
import com.calrovia.core.NLId
import com.calrovia.core.NLLifeCycle
import com.calrovia.core.NLLog
import com.calrovia.push.NLPush
import com.calrovia.push.NLPushCallback
import com.calrovia.push.NLPushHandler
import com.calrovia.tagging.NLTaggingManager
import com.calrovia.tracking.NLTrackingManager
import java.lang.ref.WeakReference

/**
 * Entry point of the SDK. The managers are held through weak references; the lifecycle list keeps
 * the app and tracking managers reachable, and [taggingManager] the tagging manager.
 */
object Calrovia {
    private var debugMode = false
    private val lifeCycle: NLLifeCycle = NLLifeCycle()
    private lateinit var appManagerRef : WeakReference<NLAppManager>
    private lateinit var trackingManagerRef : WeakReference<NLTrackingManager>
    private lateinit var taggingManagerRef : WeakReference<NLTaggingManager>
    private var taggingManager: NLTaggingManager? = null

    fun getCalroviaId(context: Context): String {
        return NLId.getOrCreateId(context)
    }

    /**
     * Passes a received push message to the push handler
     */
    fun handlePush(context: Context, data: Map<String, String>?) {
        NLPushHandler.showNotification(context, data)
    }

    /**
     * Handles the push token
     */
    fun registerPushToken(token: String) {
        NLPushHandler.handleNewToken(token)
    }

    /**
     * Initialize Calrovia SDK
     * @param context application context
     */
    fun init(context: Context) {
        NLLog.logDebug("Calrovia", "Start init SDK")
        // Throws IllegalStateException when calrovia.properties is missing from the assets, which
        // aborts init before any manager is created.
        NLApp.loadProperties(context)
        NLPush.init(context)

        // Each manager is created only on the first call, so calling init again does not add
        // duplicate lifecycle observers.
        if (!::appManagerRef.isInitialized) {
            appManagerRef = WeakReference(NLAppManager(context));
            // The new manager is read back through the reference right away; the lifecycle list is
            // what keeps it strongly reachable afterwards.
            val appManager = getAppManager()
            appManager?.let {
                lifeCycle.addObserver(it)
            }
        }

        if (!::trackingManagerRef.isInitialized) {
            trackingManagerRef = WeakReference(NLTrackingManager(context));
            val trackingManager = getTrackingManager()
            trackingManager?.let {
                lifeCycle.addObserver(it)
                // The tracking manager is also registered as a network observer, so appManager
                // must already exist or this registration is skipped.
                getAppManager()?.addObserver(it)
            }
        }

        if (!::taggingManagerRef.isInitialized) {
            taggingManagerRef = WeakReference(NLTaggingManager(context).also { taggingManager = it })
        }

        // send app launch tagging
        val taggingManager = getTaggingManager();
        taggingManager?.sendAppLaunch();
    }

    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
        NLLog.setEnabled(debugMode);
    }

    fun getAppManager(): NLAppManager? {
        // Returns null before init has run, and also after the weakly held manager has been
        // collected.
        if (::appManagerRef.isInitialized) {
            return appManagerRef.get()
        }
        return null;
    }

    /**
     * Always returns null.
     */
    fun getPushCallback(): NLPushCallback? {
        return null;
    }

    fun isCalroviaPush(data: Map<String, String>?) : Boolean {
        return NLPushHandler.isCalroviaMessage(data);
    }

    fun getTaggingManager(): NLTaggingManager? {
        if (::taggingManagerRef.isInitialized) {
            return taggingManagerRef.get()
        }
        return null
    }

    fun getTrackingManager(): NLTrackingManager? {
        if (::trackingManagerRef.isInitialized) {
            return trackingManagerRef.get()
        }
        return null
    }
}
