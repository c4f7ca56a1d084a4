/*
 * Bridges the process lifecycle to the SDK's NLLifecycleObserver list. When it is constructed it
 * subscribes to ProcessLifecycleOwner. Its onStart and onStop then call onForeground or
 * onBackground on every registered observer, in the order they were added.
 */
package com.calrovia.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.calrovia.Calrovia

class NLLifeCycle : DefaultLifecycleObserver, LifecycleOwner {
    private val observers: MutableList<NLLifecycleObserver> = mutableListOf()

    /**
     * Lifecycle.addObserver must run on the main thread. If the process is already started,
     * onStart is replayed right away, while the observer list is still empty.
     */
    init {
        NLLog.logDebug("NLLifecycle", "init");
        // add our lifecycle observer to the process lifecycle owner
        ProcessLifecycleOwner.get().lifecycle.addObserver(this);
    }

    /**
     * Duplicates are ignored, so each observer gets each callback once.
     */
    fun addObserver(observer: NLLifecycleObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    /**
     * Called when the app goes to the foreground
     */
    override fun onStart(owner: LifecycleOwner) {
        NLLog.logDebug("NLLifecycle", "onStart: owner is $owner");
        // onStart and onStop use the same lock on the Calrovia class, so they never run at the
        // same time.
        synchronized(Calrovia::class.java) {
            for ( observer in observers) {
                observer.onForeground();
            }
        }
    }

    /**
     * Called when the app goes to the background
     */
    override fun onStop(owner: LifecycleOwner) {
        NLLog.logDebug("NLLifecycle", "onStop: owner is $owner");
        synchronized(Calrovia::class.java) {
            for ( observer in observers) {
                observer.onBackground();
            }
        }
    }

    /**
     * Exposes the process lifecycle, not a lifecycle of its own.
     */
    override val lifecycle: Lifecycle get() {
        return ProcessLifecycleOwner.get().lifecycle;
    }
}
