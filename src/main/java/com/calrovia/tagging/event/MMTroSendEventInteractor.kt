package com.calrovia.tagging.event

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.calrovia.Calrovia
import com.calrovia.core.data.network.NLSendRequestQueue
import com.calrovia.core.domain.executor.NLExecutor
import com.calrovia.core.domain.interactor.NLInteractor
import com.calrovia.tagging.MMTroRequest
import listener.SendErrorListener
import listener.SendSuccessListener

internal class MMTroSendEventInteractor(executor: NLExecutor,
                                          context: Context,
                                          private val request: MMTroRequest,
                                          private val callback: MMTroEventCallback?) : NLInteractor(executor, context) {

  override fun perform() {
    // Only send while the app manager is active.
    val appManager = Calrovia.getAppManager()
    // Returns before touching the network when there is no app manager or it is inactive, so the
    // tag is dropped, not queued.
    if (appManager == null || !appManager.isActive()) {
      callback?.onSendFinished()
      return
    }

    // Create request to send tagging event
    val queue = NLSendRequestQueue.getQueue(context)

    val url = this.request.buildUrl()
    // The shared request has been read: another tag may be prepared while Volley sends this one.
    callback?.onSendFinished()
    val request = StringRequest(Request.Method.GET, url, SendSuccessListener(url, this), SendErrorListener(url, this))
    // 5000 ms timeout, one retry, backoff multiplier 1.0, so the second attempt also waits 5000
    // ms.
    request.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1.0f))
    // Disables the response cache so every GET reaches the server.
    request.setShouldCache(false)

    queue.add(request)
  }
}
