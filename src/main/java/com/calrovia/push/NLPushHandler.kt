/*
 * Turns a data message into an Android notification and forwards refreshed tokens to the tagging
 * manager. showNotification parses the map into an NLPushNotification, downloads the optional
 * images, picks a style from the content type, and creates a notification channel on Android O and
 * later. It then applies the icon and color stored by NLPush and attaches a launch intent carrying
 * the action, the whole notification and the tracking extras. isCalroviaMessage checks for the
 * "_calrovia" key, whose JSON value the notification parsing reads.
 */
package com.calrovia.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.calrovia.Calrovia
import com.calrovia.core.NLActivity
import com.calrovia.core.NLLog
import java.net.HttpURLConnection
import java.net.URL

object NLPushHandler {

    /**
     * Values compared with the content type after toInt; CLASSIC matches no styled branch and so
     * gets no style.
     */
    internal enum class NotifTypes(val value: Int) {
        CLASSIC(0), PICTURE(1), BIG_TEXT(2)
    }

    /**
     * Blocks the calling thread while it downloads. It returns null for a null URL or for any
     * failure while connecting or decoding, so a bad image link leaves the notification without
     * that image instead of stopping it.
     */
    private fun downloadBitmap(imageUrl: String?): Bitmap? {
        if (imageUrl == null) {
            return null
        }
        try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            return BitmapFactory.decodeStream(connection.inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Show the push Notification received from calrovia
     *
     * @param context
     * @param data The data containing the message.
     */
    fun showNotification(context: Context, data: Map<String, String>?) {
        if (data == null) {
            return
        }
        val notification = NLPushNotification(data)

        NLLog.logDebug(NLPushHandler::class.simpleName, "Push object received : $notification")

        // handle message content & media
        val content = notification.content
        val largeIcon = downloadBitmap(content.largeIcon)
        val bigPicture = downloadBitmap(content.bigPicture)

        // Type 2 gives BigTextStyle and type 1 gives BigPictureStyle with the big large icon
        // cleared; 0, any other number or a missing type gives no style, and a type that is not a
        // number makes toInt throw.
        val style =
            content.type?.toInt().run {
                when (this) {
                    NotifTypes.BIG_TEXT.value ->
                        NotificationCompat.BigTextStyle()
                            .setSummaryText(content.summary)
                            .bigText(content.bigText)
                    NotifTypes.PICTURE.value ->
                        NotificationCompat.BigPictureStyle()
                            .bigLargeIcon(null as Bitmap?)
                            .bigPicture(bigPicture)
                            .setSummaryText(content.summary)
                    else -> null
                }
            }


        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "nl_channel_id_01"
        // Channels exist only from Android O, so older versions skip this and the channel id
        // passed to the builder has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "NL Notifications",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Instantiate a Builder object.
        val builder = NotificationCompat.Builder(context, channelId)

        builder.setAutoCancel(true);

        val smallIcon = NLPush.getIconId(context).also {
            NLLog.logDebug("NLPushHandler", "small icon resource retrieved : $it")
        }

        builder.setSmallIcon(smallIcon);

        NLPush.getNotificationIconColor(context)?.let {
            builder.setColor(it)
        }

        builder.run {
            setContentTitle(content.title)
            setContentText(content.body)
            setLargeIcon(largeIcon)
            setStyle(style)
        }

        val launchIntent = NLActivity.createIntent(context)
        notification.action?.let {
            NLLog.logDebug("NLPushHandler", "Put action object in launch intent: $it")
            launchIntent.putExtra("nl_action", it)
        }

        // The whole parsed notification is added as a Serializable extra, next to the optional
        // action and postback string.
        launchIntent.putExtra("nl_custom", notification)

        notification.tracking?.let {
            NLLog.logDebug("NLPushHandler", "Put tracking object in launch intent: $it")
            launchIntent.putExtra("nl_tracking", it)
        }

        // The identifier's hash is the request code, so each notification id gets its own
        // PendingIntent; FLAG_ONE_SHOT lets it fire once, and FLAG_IMMUTABLE keeps its extras
        // fixed.
        val resultPendingIntent = PendingIntent.getActivity(
            context, notification.identifier.hashCode(),
            launchIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(resultPendingIntent)

        // notifications with the same identifier replace each other
        notificationManager.notify(notification.identifier.hashCode(), builder.build())
    }

    /**
     * Handle Refreshed token.
     *
     * @param token the new token string.
     */
    fun handleNewToken(token: String) {
        NLLog.logDebug("NEW_TOKEN", token)
        // Nothing is sent when getTaggingManager returns null.
        Calrovia.getTaggingManager()?.sendWithToken(token)
    }

    /**
     * Check if a message is from calrovia
     *
     * @param data remote message
     * @return true if the message is from calrovia
     */
    fun isCalroviaMessage(data: Map<String, String>?): Boolean {
        // Only messages carrying the "_calrovia" key are treated as this SDK's pushes.
        return if (data == null) false else data.containsKey("_calrovia")
    }
}
