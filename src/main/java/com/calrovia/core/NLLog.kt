package com.calrovia.core

import android.util.Log

object NLLog {
    private var enabled: Boolean = false
    private fun buildTag(tag: String?): String {
        // For example, the tag "NLApp" becomes "NLPushSDK/ NLApp", and a null tag gives just
        // "NLPushSDK".
        return "NLPushSDK" + (tag?.let { "/ $it" }).orEmpty()
    }

    /**
     * Print a debug log message only if debug mode is on
     * @param tag tag associated to the log message
     * @param message message of the log entry
     */
    fun logDebug(tag: String?, message: String) {
        // Disabled by default, so debug logs appear only after setEnabled(true). Errors are always
        // logged.
        if (enabled)
            Log.d(buildTag(tag), message)
    }

    /**
     * Print an error log message
     * @param tag tag associated to the log message
     * @param message message of the log entry
     */
    fun logError(tag: String?, message: String) {
        Log.e(buildTag(tag), message)
    }

    /**
     * Print an exception log message
     * @param tag tag associated to the log message
     * @param message message of the log entry
     */
    fun logException(tag: String?, message: String, throwable: Throwable) {
        Log.e(buildTag(tag), message, throwable)
    }

    /**
     * Sets the debug mode of the app
     * @param enabled enable or disable debug mode
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled;
    }
}
