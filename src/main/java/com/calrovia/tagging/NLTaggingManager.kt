/*
 * Builds one tag request lazily from the app properties and sends it through a background
 * interactor. Each public send refreshes the common parameters on that shared request, adds its
 * own, then calls sendRequest. That starts an interactor only when none is in flight and the
 * network is up.
 */
package com.calrovia.tagging

import android.content.Context
import com.calrovia.core.NLApp
import com.calrovia.core.NLId
import com.calrovia.core.NLLog
import com.calrovia.core.domain.executor.NLBackgroundThreadExecutor
import com.calrovia.tagging.event.MMTroEventCallback
import com.calrovia.tagging.event.MMTroSendEventInteractor
import com.calrovia.tracking.NLTrackingManager
import java.util.concurrent.Semaphore

class NLTaggingManager(private val context: Context) {

  /**
   * True while an interactor is reading the request; set under the lock and cleared by the
   * interactor's callback.
   */
  private var sending = false
  /**
   * Fallback origin, used only when the properties have no api_url.
   */
  private var baseUrl = "https://mmtro.com"
  private val path = "/p"
  /**
   * Created on first use and kept for every later tag, so parameters written by earlier sends stay
   * in its map.
   */
  private var request: MMTroRequest? = null
  private val executor = NLBackgroundThreadExecutor()
  private val semaphore = Semaphore(1)

  /**
   * Does nothing while request is null; callers run ensureRequest first.
   */
  private fun putParam(key: MMTroParams, value: String) {
    this.request?.let {
      it.params[key.value] = value
    }
  }

  private fun ensureRequest() {
    if (this.request == null) {
      val properties = NLApp.getProperties(this.context)
      // A missing app_key makes every send method throw IllegalStateException.
      val appKey: String = properties.getProperty("app_key")
          ?: throw IllegalStateException("Missing required app_key property in calrovia.properties file")
      val url: String? = properties.getProperty("api_url")

      this.request = MMTroRequest(url ?: this.baseUrl, this.path, appKey)
    }
  }

  private fun sendRequest() {
    // Locks on the NLTrackingManager class object, the same monitor NLTrackingManager locks, so
    // these checks never run alongside its send checks.
    synchronized(NLTrackingManager::class.java) {
      NLLog.logDebug(NLTrackingManager::class.simpleName, "send MMTro request")

      // A call made during a send is skipped, but its parameters stay on the request and go out
      // with the next send.
      if (!sending) {
        if (NLApp.isNetworkConnected(context)) {
          // Set back to false by the callback once the tag has been queued or dropped.
          sending = true
          NLLog.logDebug(NLTrackingManager::class.simpleName, "MMTro start sending")

          this.request?.let {
            MMTroSendEventInteractor(
                executor,
                context,
                it,
                object : MMTroEventCallback {
                  override fun onSendFinished() {
                    sending = false
                  }
                }
            ).execute()
          }
        } else {
          NLLog.logDebug(NLTrackingManager::class.simpleName, "MMTro can't send for the moment : not connected")
        }
      } else {
        NLLog.logDebug(NLTrackingManager::class.simpleName, "MMTro is currently sending")
      }
    }
  }

  private fun addCommonParams() {
    this.ensureRequest()
    this.putParam(MMTroParams.USER_ID, NLId.getOrCreateId(this.context))
    this.putParam(MMTroParams.PLATFORM, "android")
    this.putParam(MMTroParams.PUSH_OPT_IN, NLApp.areNotificationsEnabled(this.context).toString())
  }

  fun sendAppLaunch() {
    this.addCommonParams()

    // When getAppEnv returns null, any APP_ENV set earlier stays on the request.
    val appEnv = NLApp.getAppEnv(this.context)
    if (appEnv != null) {
      this.putParam(MMTroParams.APP_ENV, appEnv)
    }

    this.sendRequest()
  }

  fun sendWithToken(token: String) {
    this.addCommonParams()

    this.putParam(MMTroParams.TOKEN, token)

    this.sendRequest()
  }
}
