/*
 * Builds an Action from JSON by its lowercased "type": deeplink and browser types get their own
 * classes, while null JSON and every other type yield null.
 */
package com.calrovia.core.action

import org.json.JSONObject

class ActionFactory {
    companion object {
        fun fromJson(json: JSONObject?): Action? {
            if (json == null) {
                return null
            }
            // getString throws JSONException when "type" is absent, so a missing type fails rather
            // than returning null.
            val actionTypeStr = json.getString("type")
            // Lowercasing lets "Browser" or "BROWSER" match the lowercase enum strings.
            val actionType = actionTypeStr.lowercase()
            when (actionType) {
                ActionType.DEEPLINK.type -> return DeeplinkAction(json)
                ActionType.BROWSER.type -> return BrowserAction(json)
                ActionType.WEBVIEW.type -> {}
                ActionType.CUSTOM.type -> {}
                else -> {
                    return null
                }
            }
            return null
        }
    }
}
