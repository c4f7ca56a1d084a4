/*
 * Turns stored events into Volley requests on one shared queue. Each request carries listeners
 * that hold the event and the callback, so each answer can be tied to its event. Requests run
 * asynchronously, and sendEvents returns before any answer arrives.
 */
package com.calrovia.core.data.network

import android.content.Context

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.calrovia.core.data.db.entity.NLEventEntity

import listener.EntryErrorListener
import listener.EntrySuccessListener

class NLSendEventService(private val context: Context) {

    /**
     * Answer of one event's request: a sent event leaves the queue, a failed one stays in it.
     */
    interface SendEventCallback {
        fun onEventSent(event: NLEventEntity)
        fun onEventFailed(event: NLEventEntity)
    }

    fun sendEvents(events: List<NLEventEntity>?, callback: SendEventCallback) {
        // A null list sends nothing and triggers no callback.
        if (events == null) {
            return
        }

        val queue = NLSendRequestQueue.getQueue(context)
        // Any method string outside the four listed, e.g. "PATCH" or lowercase "get", is sent as
        // POST.
        events.forEach { event ->
            val type = when (event.type) {
                "GET" -> Request.Method.GET
                "PUT" -> Request.Method.PUT
                "POST" -> Request.Method.POST
                "DELETE" -> Request.Method.DELETE
                else -> Request.Method.POST
            }

            val sendEventRequest = SendEventRequest(
                type,
                event.url,
                event.data,
                EntrySuccessListener(event, callback),
                EntryErrorListener(event, callback)
            )
            // Timeout 5000 ms, one retry, multiplier 1: the first attempt waits 5000 ms and the
            // retry waits 5000 + 5000 × 1 = 10000 ms.
            sendEventRequest.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1f))
            // With caching off, a GET event cannot be answered from a stored response.
            sendEventRequest.setShouldCache(false)
            queue.add(sendEventRequest)
        }
    }
}
