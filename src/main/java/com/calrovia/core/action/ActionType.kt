/*
 * Lowercase type strings that ActionFactory matches against a JSON action's lowercased "type".
 */
package com.calrovia.core.action

enum class ActionType(val type: String) {
    DEEPLINK("deeplink"), BROWSER("browser"), WEBVIEW("webview"), CUSTOM("custom");
}
