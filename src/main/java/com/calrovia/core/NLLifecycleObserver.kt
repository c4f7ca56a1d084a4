package com.calrovia.core

/**
 * Lifecycle observer interface used to notify its observer when the app goes to the background or foreground
 *
 */
interface NLLifecycleObserver {
    /**
     * Called when the whole process moves to the background or the foreground, not for each
     * individual activity.
     */
    fun onBackground()
    fun onForeground()
}
