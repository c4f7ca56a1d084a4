/*
 * Lazily creates one Volley RequestQueue and returns that same queue to every later caller.
 */
package com.calrovia.core.data.network

import android.content.Context

import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

internal object NLSendRequestQueue {

    private var queue: RequestQueue? = null
    fun getQueue(context: Context): RequestQueue {
        // Contexts from later callers are ignored once the queue exists.
        if (queue == null) {
            queue = Volley.newRequestQueue(context)
        }
        return queue!!
    }
}
