/*
 * Turns a tracking JSON string into a POST event for the tracking manager. The optional data
 * object is stamped with source, reaction time and metadata, and the event is queued only when url
 * is a valid URL.
 */
package com.calrovia.tracking

import android.content.Context
import android.webkit.URLUtil
import com.calrovia.Calrovia
import com.calrovia.core.NLLog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TrackingUtils {
  fun processTracking(tracking: String, context: Context) {
    NLLog.logDebug(TrackingUtils::class.simpleName, "Tracking data: $tracking")

    // Add tracking to JSON
    val data = JSONObject(tracking)
    // Without a data key a fresh object is used. Malformed JSON, or a data value that is not an
    // object, throws JSONException.
    val params = (if (data.has(JsonKeys.DATA.value)) data.getJSONObject(JsonKeys.DATA.value) else JSONObject())
        .put(JsonKeys.SOURCE.value, 2)
        .put(JsonKeys.REACTION_DATE.value, currentTimestamp())
        .putOpt(JsonKeys.METADATA.value, JSONObject().put(JsonKeys.REACTION_TYPE.value, 1))

    // Check data
    val url = data.optString(JsonKeys.URL.value, "")
    // A missing or blank url drops the event without logging an error.
    if (!url.isBlank()) {
      if (URLUtil.isValidUrl(url)) {
        Calrovia.getTrackingManager()?.addEvent("POST", url, params, context)
        NLLog.logDebug(TrackingUtils::class.simpleName, "add open track url")
      } else {
        NLLog.logError(TrackingUtils::class.simpleName, "Tracking URL is wrong $url")
      }
    }
  }

  private fun currentTimestamp(): String {
    // Locale.US keeps the digits ASCII whatever the device locale; Z writes the numeric zone
    // offset, such as +0100.
    val simpleDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
    return simpleDate.format(Calendar.getInstance().time)
  }

  enum class JsonKeys(val value: String) {
    URL("url"),
    DATA("data"),
    SOURCE("tracking_source"),
    REACTION_DATE("reaction_date"),
    METADATA("tracking_metadata"),
    REACTION_TYPE("reaction_type")
  }
}
