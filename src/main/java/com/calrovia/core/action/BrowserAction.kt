/*
 * Reads a url from the JSON's "data" object at construction and, when performed, opens it through
 * an ACTION_VIEW intent, returning whether an activity took it.
 */
package com.calrovia.core.action

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.calrovia.core.NLLog

import org.json.JSONObject

class BrowserAction(
    json: JSONObject
) : Action {
    private var url: String? = null

    init {
        // getJSONObject and getString throw JSONException when "data" or "url" is missing, so a
        // bad payload fails construction.
        url = json.getJSONObject("data").getString("url")
    }

    override fun perform(context: Context): Boolean {
        if (url == null) {
            return false
        }

        val intent = Intent(Intent.ACTION_VIEW)
        // Uri.parse does not validate, so a malformed url still yields an intent.
        intent.data = Uri.parse(url)

        return try {
            context.startActivity(intent)
            true
        } catch (error: ActivityNotFoundException) {
            NLLog.logException("Action", "Error performing launch for action Browser for url $url", error)
            false
        }
    }

    override fun toString(): String {
        return "BrowserAction(url=$url)"
    }
}
