package com.calrovia.push

import com.calrovia.core.action.Action
import com.calrovia.core.action.ActionFactory
import org.json.JSONObject
import java.io.Serializable

class NLPushNotification(remoteMessageData: Map<String, String>) : Serializable {

    companion object

    /**
     * The notification identifier
     */
    val identifier: String

    /**
     * The payload of the notification
     */
    val content: NLPushNotificationContent

    /**
     * The action to trigger when opening the notification
     */
    val action: Action?

    /**
     * The postback of the notification, if any.
     */
    val tracking: String?

    init {
        // A missing key yields an empty string, so JSONObject throws JSONException; likewise when
        // "id" is absent.
        val data = remoteMessageData["_calrovia"] ?: ""
        val root = JSONObject(data)
        identifier = root.getString("id")
        content = NLPushNotificationContent(remoteMessageData)
        // optJSONObject returns null when "action" is not an object.
        action = if (root.has("action")) ActionFactory.fromJson(root.optJSONObject("action")) else null
        tracking = if (root.has("postback")) root.optString("postback") else null
    }


    override fun toString(): String {
        return "{" +
                "\"identifier\":\"" + identifier + "\"," +
                "\"content\":\"" + content + "\"" +
                '}'
    }
}
