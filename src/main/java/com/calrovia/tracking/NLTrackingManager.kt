/*
 * Stores tracking events and sends them in batches when the app comes to the foreground or the
 * network returns. Events are saved by NLSaveEventInteractor, and sending goes through
 * NLSendAllEventsInteractor. The sending flag limits each manager to one batch at a time. The
 * callback clears the flag and calls retrySending again while the interactor reports more events.
 */
package com.calrovia.tracking

import android.content.Context
import com.calrovia.core.NLApp
import com.calrovia.core.NLLifecycleObserver
import com.calrovia.core.NLLog
import com.calrovia.core.NetworkObserver
import com.calrovia.core.data.db.entity.NLEventEntity
import com.calrovia.core.domain.executor.NLBackgroundThreadExecutor
import com.calrovia.tracking.event.NLSaveEventInteractor
import com.calrovia.tracking.event.NLSendAllEventCallback
import com.calrovia.tracking.event.NLSendAllEventsInteractor
import org.json.JSONObject
import java.util.concurrent.Semaphore

class NLTrackingManager(private val context: Context): NLLifecycleObserver, NetworkObserver {
  private var sending = false
  private val executor = NLBackgroundThreadExecutor()
  /**
   * The same permit is handed to every save interactor this manager starts.
   */
  private val semaphore = Semaphore(1)

  private fun retrySending(context: Context) {
    // The class-object lock is shared with NLTaggingManager.sendRequest, so the flag checks of
    // both managers run one after another.
    synchronized(NLTrackingManager::class.java, {
      NLLog.logDebug(NLTrackingManager::class.java.simpleName, "retry")

      if (!this.sending) {
        if (NLApp.isNetworkConnected(context)) {
          this.sending = true
          NLLog.logDebug(NLTrackingManager::class.java.simpleName, "NLTrackingManager start sending")

          NLSendAllEventsInteractor(executor, context, object : NLSendAllEventCallback {
            // needMoreCall true starts another batch at once, looping until the interactor reports
            // nothing left.
            override fun onSendFinished(needMoreCall: Boolean) {
              this@NLTrackingManager.sending = false

              NLLog.logDebug(NLTrackingManager::class.java.simpleName, "NLTrackingManager finished sending")

              if (needMoreCall) this@NLTrackingManager.retrySending(context)
            }
          }).execute()
        } else {
          NLLog.logDebug(NLTrackingManager::class.java.simpleName, "NLTrackingManager can't send for the moment : not connected")
        }
      } else {
        NLLog.logDebug(NLTrackingManager::class.java.simpleName, "NLTrackingManager is currently sending")
      }
    })
  }

  /**
   * Each save is queued on the executor; this call returns before the event is stored.
   */
  private fun saveEvent(event: NLEventEntity, context: Context) {
    synchronized(NLTrackingManager::class.java, {
      NLSaveEventInteractor(executor, semaphore, context, event).execute()
    })
  }

  override fun onForeground() {
    NLLog.logDebug(NLTrackingManager::class.java.simpleName, "application enter foreground")
    this.retrySending(context)
  }

  override fun onConnected() {
    // retry to send all url
    if (NLApp.isNetworkConnected(context)) this.retrySending(context)
  }

  override fun onDisconnected() {
    // nothing to do
  }

  override fun onBackground() {
    NLLog.logDebug(NLTrackingManager::class.java.simpleName, "application enter background")
  }

  fun addEvent(method: String, url: String, data: JSONObject?, context: Context) {
    // data is stored as its JSON string, or null when the caller passes none.
    val event = NLEventEntity(method, url, data?.toString(), 0, null)
    this.saveEvent(event, context)
  }
}
