/*
 * Loads one page of stored events, at most pageSize, and sends them in slices of chunkSize. Each
 * slice is sent only while the app manager exists and is active. An event is deleted only when its
 * send succeeds, so failed or unsent events stay stored. When the slices are done, the caller's
 * callback gets hasMoreEvents, which tells it whether the page was full and another pass may find
 * more rows. The events, offset and hasMoreEvents fields are set by the load and then shared with
 * the chained slice callbacks; offset starts at 0 and only moves forward.
 */
package com.calrovia.tracking.event

import android.content.Context

import com.calrovia.Calrovia
import com.calrovia.core.NLLog
import com.calrovia.core.data.db.entity.NLEventEntity
import com.calrovia.core.data.network.NLSendEventService
import com.calrovia.core.data.repository.NLEventDataRepository
import com.calrovia.core.domain.executor.NLExecutor
import com.calrovia.core.domain.interactor.NLInteractor
import com.calrovia.core.domain.interactor.event.NLEventInteractorCallback
import com.calrovia.core.domain.repository.NLEventRepository

class NLSendAllEventsInteractor(
    executor: NLExecutor,
    context: Context,
    private val callback: NLSendAllEventCallback?
) : NLInteractor(executor, context) {

    /**
     * True only when the loaded page is exactly full. For example, 200 rows gives true and 150
     * gives false.
     */
    private var hasMoreEvents: Boolean = false
    private var events: List<NLEventEntity>? = null
    /**
     * Passed to getAll as the page limit, and compared with the loaded count to set hasMoreEvents.
     */
    private val pageSize = 200
    /**
     * Events per sendEvents call. With 12 events the slices are [0,5), [5,10) and [10,12).
     */
    private val chunkSize = 5
    private var offset = 0

    override fun perform() {
        NLLog.logDebug(
            NLSendAllEventsInteractor::class.simpleName,
            "run"
        )
        val repository = NLEventDataRepository(context)

        repository.getAll(
            object : NLEventInteractorCallback {
                override fun onEventsLoaded(events: List<NLEventEntity>) {
                    if (events.isNotEmpty()) {
                        NLLog.logDebug(
                            NLSendAllEventsInteractor::class.simpleName,
                            events.size.toString() + " to send"
                        )
                        this@NLSendAllEventsInteractor.events = events
                        hasMoreEvents = events.size == pageSize
                        sendChunk(repository, object : NLSendAllEventCallback {
                            override fun onSendFinished(needMoreCall: Boolean) {
                                // Reports the page flag, not the chunk result; a null callback
                                // is skipped here, as in the empty branch.
                                callback?.onSendFinished(hasMoreEvents)
                            }
                        })
                    } else {
                        NLLog.logDebug(
                            NLSendAllEventsInteractor::class.simpleName,
                            "Nothing to send"
                        )
                        callback?.onSendFinished(false)
                    }
                }
            },
            pageSize
        )
    }

    private fun sendChunk(repository: NLEventRepository, callback: NLSendAllEventCallback) {
        // A fresh local object, so holding it around the sleep keeps no other thread out.
        val lock = Object()
        val am = Calrovia.getAppManager()
        // If the manager is missing or inactive, the remaining slices are dropped and false is
        // reported. Their events stay stored because only successful sends delete rows.
        if (am != null && am.isActive()) {
            sendRequests(
                repository, events!!.subList(
                    offset,
                    if (offset + chunkSize < events!!.size)
                        offset + chunkSize
                    else
                        events!!.size
                ),
                object : NLSendAllEventCallback {
                    override fun onSendFinished(needMoreCall: Boolean) {
                        // Moves on only if another slice remains. At offset 5 with 12 events, 10 <
                        // 12, so offset becomes 10. At offset 10, 15 < 12 is false, so the pass
                        // finishes.
                        if (offset + chunkSize < events!!.size) {
                            offset += chunkSize
                            try {
                                synchronized(lock) {
                                    // Waits 5 ms between slices before the next slice checks the
                                    // app manager again.
                                    Thread.sleep(5L)
                                }
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }

                            // Passing this reuses the same slice callback, so the last slice still
                            // reaches the outer callback through the else branch.
                            sendChunk(repository, this)
                        } else {
                            callback.onSendFinished(needMoreCall)
                        }
                    }
                }
            )
        } else {
            NLLog.logDebug(
                NLSendAllEventsInteractor::class.simpleName,
                "No connection : abort sending"
            )
            callback.onSendFinished(false)
        }
    }

    private fun sendRequests(
        rep: NLEventRepository,
        events: List<NLEventEntity>,
        requestCallback: NLSendAllEventCallback
    ) {
        // At least one here, since sendChunk only slices from an offset below the list size.
        val count = events.size
        rep.sendEvents(events, object : NLSendEventService.SendEventCallback {
            private var answered = 0

            override fun onEventSent(event: NLEventEntity) {
                // Only a confirmed send deletes the stored row. A failed event is kept for a later
                // pass.
                rep.delete(event)
                onAnswered()
            }

            override fun onEventFailed(event: NLEventEntity) {
                onAnswered()
            }

            // The slice is done once every one of its requests has been answered.
            private fun onAnswered() {
                // Always reports false. The wrapper in perform replaces that with hasMoreEvents.
                if (++answered == count) requestCallback.onSendFinished(false)
            }
        })
    }
}
