/*
 * Reads the notification icon name and the optional color from the app properties during init,
 * checks them, and stores the icon resource id and the color in private shared preferences.
 * getIconId and getNotificationIconColor later read those stored values back, so init must run
 * first for the configured icon to be used. Until then, getIconId falls back to the default small
 * icon and the color getter returns null.
 */
package com.calrovia.push

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.calrovia.core.NLApp
import com.calrovia.core.NLLog

object NLPush {

    /**
     * Retrieve notification color
     *
     * @param context
     * @return the int color and null if none was set
     */
    fun getNotificationIconColor(context: Context): Int? {
        // The stored value -1 means no color, so a missing key also maps to null.
        return getPreferences(context).getInt(PREF_NOTIFICATION_ICON_COLOR, -1).takeIf { it != -1 }
    }

    fun getIconId(context: Context): Int {
        return getPreferences(context).getInt(PREF_ICON, R.drawable.ic_nl_notification_small)
    }

    private const val PREF_ICON = "iconId"
    private const val PREF_NOTIFICATION_ICON_COLOR = "notification_icon_color"

    /**
     * Looks in drawable resources first and tries mipmap only when that gives 0; a lookup that
     * throws also counts as 0, and 0 from both means not found.
     */
    private fun getIconResId(context: Context, name: String): Int {
        val res = context.resources
        return try {
            res.getIdentifier(name, "drawable", context.packageName)
        } catch (e: Exception) {
            0
        }.takeIf {
            it != 0
        } ?: try {
            res.getIdentifier(name, "mipmap", context.packageName)
        } catch (e: Exception) {
            0
        }

    }

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("com.calrovia.push.prefs", Context.MODE_PRIVATE)
    }

    /**
     * Init push service
     * - get the notification_icon_name from properties
     * - get resource icon
     * - store icon reourceId into preferences
     */
    @Throws(IllegalStateException::class)
    fun init(context: Context) {
        NLLog.logDebug("NLPush", "init push properties")
        val prefs = getPreferences(context)
        val properties = NLApp.getProperties(context)
        val iconName = properties.getProperty("notification_icon_name")
                ?: throw IllegalStateException("Missing required 'notification_icon_name' property from calrovia.properties asset file")
        val iconResId = getIconResId(context, iconName)
        if (iconResId == 0) {
            throw IllegalStateException("Icon notification with name $iconName not found. Searched in drawable and mipmap resources")
        }
        // A value without a leading '#' gets one, so "FF0000" parses as "#FF0000"; any parse
        // failure becomes an IllegalStateException.
        val notificationColor = properties.getProperty("notification_icon_color")?.let {
            try {
                Color.parseColor(if (!it.startsWith('#')) "#$it" else it)
            } catch (e: Exception) {
                throw IllegalStateException("Wrong color format for property notification_icon_color in calrovia.properties asset file")
            }
        }
        NLLog.logDebug("NLPush", "Registering icon resource in shared preference $iconResId")
        // The icon id is always written, while the color key is written only when a color was
        // configured and removed otherwise, so a color from an earlier init does not linger.
        prefs.edit().putInt(PREF_ICON, iconResId).run {
            notificationColor?.let { color ->
                putInt(PREF_NOTIFICATION_ICON_COLOR, color)
            } ?: remove(PREF_NOTIFICATION_ICON_COLOR)
        }.apply()
    }
}
