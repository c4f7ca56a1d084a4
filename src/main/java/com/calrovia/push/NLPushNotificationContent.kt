/*
 * Parses the Android part of a push payload. The "_calrovia" value is read as JSON, and its
 * "android" object supplies the title, subtitle and message, which default to empty strings. It
 * also supplies the type, big text and image URLs, which stay null when their keys are absent. All
 * other data entries are kept as userInfo.
 */
package com.calrovia.push

import org.json.JSONObject
import java.io.Serializable

class NLPushNotificationContent(remoteMessageData: Map<String, String>): Serializable {

    var title: String = ""

    var type: String? = null

    var summary: String = ""

    var body: String = ""

    var bigText: String? = null

    var largeIcon: String? = null

    var bigPicture: String? = null

    var userInfo: Map<String, String> = emptyMap()

    init {
        val data = remoteMessageData["_calrovia"] ?: ""
        // Construction fails when "_calrovia" does not parse as a JSON object or has no "android"
        // object, because getJSONObject throws instead of returning empty content.
        val rootJson = JSONObject(data).let {
            it.getJSONObject("android")
        }
        title = rootJson.optString("title", "")

        type = if (rootJson.has("type")) rootJson.optString("type") else null
        summary = rootJson.optString("subtitle", "")
        body = rootJson.optString("message", "")

        bigText = if (rootJson.has("big-text")) rootJson.optString("big-text") else null

        largeIcon = if (rootJson.has("small-image")) rootJson.optString("small-image") else null

        bigPicture = if (rootJson.has("big-image")) rootJson.optString("big-image") else null

        // Every other data entry is kept as user info, e.g. {"_calrovia": ..., "k": "v"} gives
        // {"k": "v"}.
        userInfo = remoteMessageData.filter { it.key != "_calrovia" }
    }

    override fun toString(): String {
        return "NLPushNotificationContent(title='$title', type=$type, summary='$summary', body='$body', bigText=$bigText, largeIcon=$largeIcon, bigPicture=$bigPicture, userInfo=$userInfo)"
    }
}
