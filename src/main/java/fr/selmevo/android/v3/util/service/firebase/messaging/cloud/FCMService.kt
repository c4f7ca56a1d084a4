/*
 * Receives Firebase Cloud Messaging callbacks and turns them into app actions. onMessageReceived
 * first stores any push URL, then, while the user's notification setting is on, hands the data
 * either to Calrovia or, for CloudCard requests, to showAuthenticationNotification. onNewToken
 * stores each new token and registers it with Calrovia. The companion's helpers are static for
 * Java callers. setupNotifications creates one channel per FCMChannels constant, and on Android 8+
 * a notification is shown only if its channel exists. The authentication channel's id is reused as
 * notification id and PendingIntent request code, so cancelAuthenticationNotification removes
 * exactly what showAuthenticationNotification posted.
 */
package fr.selmevo.android.v3.util.service.firebase.messaging.cloud

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calrovia.Calrovia
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fr.selmevo.android.R
import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.ui.activity.impl.scad.AuthenticationActivity
import morpho.ccmid.android.sdk.util.CloudcardNotificationData
import timber.log.Timber

/**
 * The app's only receiver of Firebase messages: Calrovia pushes are handed on to Calrovia (as
 * NLMessagingService does), CloudCard authentication requests become a notification opening
 * AuthenticationActivity, while the user's notification switch is on; the push URL a push carries
 * is stored; new tokens are stored and registered with Calrovia.
 */
class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data: Map<String, String> = remoteMessage.data
        // Data-less messages carry no payload, so there is nothing to route.
        if (data.isEmpty()) return
        // The URL the legacy screens fetch once on their next resume (AbsActivity.refreshToken).
        data[KEY_PUSH_URL]?.let { PrefHelper.setCalroviaPushUrl(it) }
        // The user's notification switch (NotificationsSettingsActivity): off, no push is shown.
        if (!PrefHelper.isUseNotifications()) return

        // Calrovia's check runs first, so a Calrovia push that also holds RequestID or CID goes
        // only to Calrovia. Data matching neither branch is dropped without a log.
        when {
            Calrovia.isCalroviaPush(data) -> Calrovia.handlePush(this, data)
            // Either key is enough to try. Whether the data is a usable CloudCard request is
            // decided by the parse in showAuthenticationNotification.
            data.containsKey(KEY_REQUEST_ID) || data.containsKey(KEY_CARD_ID) -> showAuthenticationNotification(this, data)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Kept for the CloudCard device metadata and the analytics, and registered with Calrovia.
        PrefHelper.setFcmToken(token)
        Calrovia.registerPushToken(token)
    }

    companion object {

        /** CloudCard push keys (see CloudcardNotificationData). */
        private const val KEY_REQUEST_ID = "RequestID"
        private const val KEY_CARD_ID = "CID"

        /** The data entry of a push that carries the push URL. */
        private const val KEY_PUSH_URL = "calrovia_push_url"

        /**
         * Fallback title and text for a request whose payload gives none, that is, when title or
         * message is null.
         */
        private const val DEFAULT_AUTHENTICATION_TITLE = "Opération à valider"
        private const val DEFAULT_AUTHENTICATION_TEXT = "Une opération attend votre validation dans l'application."

        /**
         * Creates the notification channels (no effect below Android 8 or when they exist).
         */
        @JvmStatic
        fun setupNotifications(context: Context) {
            val manager = NotificationManagerCompat.from(context)
            FCMChannels.values().forEach { channel ->
                manager.createNotificationChannel(
                    NotificationChannelCompat.Builder(channel.key, channel.importance)
                        .setName(channel.title)
                        .build()
                )
            }
        }

        /**
         * Removes the pending authentication notification, once the operation is being handled.
         */
        @JvmStatic
        fun cancelAuthenticationNotification(context: Context) {
            // Uses the same id as the notify call in showAuthenticationNotification, so it removes
            // that notification and nothing posted under another id.
            NotificationManagerCompat.from(context).cancel(FCMChannels.FCM_CHANNEL_AUTHENTICATION.id)
        }

        /**
         * True when the app may show notifications and the authentication channel is not
         * switched off by the user.
         */
        @JvmStatic
        fun areNotificationsEnabled(context: Context): Boolean {
            val manager = NotificationManagerCompat.from(context)
            // The app-wide switch is checked first; when it is off, no channel setting matters.
            if (!manager.areNotificationsEnabled()) return false
            // Channels exist only from Android 8, so below that the app-wide switch is the whole
            // answer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
            val channel = manager.getNotificationChannelCompat(FCMChannels.FCM_CHANNEL_AUTHENTICATION.key)
            // A channel not created yet, because setupNotifications has not run, counts as
            // enabled. Only importance NONE blocks it.
            return channel == null || channel.importance != NotificationManagerCompat.IMPORTANCE_NONE
        }

        /**
         * A CloudCard authentication request for the enrolled keyring becomes a notification that
         * opens AuthenticationActivity on that transaction; other requests are ignored.
         */
        private fun showAuthenticationNotification(context: Context, data: Map<String, String>) {
            // If the parser rejects the payload with IllegalArgumentException, the request is
            // logged and dropped, and no notification is shown.
            val notificationData = try {
                CloudcardNotificationData.parse(data)
            } catch (e: IllegalArgumentException) {
                Timber.w(e)
                return
            }
            if (notificationData.txnType != CloudcardNotificationData.TxnType.AUTHENTICATION) return
            // Checked after parsing, and after onMessageReceived has saved the push URL, so the
            // URL is kept even when nothing is shown.
            if (!areNotificationsEnabled(context)) return

            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP finishes
            // any activities above an AuthenticationActivity already in the task.
            val intent = Intent(context, AuthenticationActivity::class.java)
                .putExtras(
                    AuthenticationActivity.createArguments(
                        notificationData.keyringId,
                        notificationData.transactionId,
                        notificationData.txnType.name
                    )
                )
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The request code is the channel id, so every authentication notification shares one
            // PendingIntent. FLAG_UPDATE_CURRENT swaps its extras for the newest transaction, and
            // Android 12+ requires an explicit mutability flag.
            val pendingIntent = PendingIntent.getActivity(
                context,
                FCMChannels.FCM_CHANNEL_AUTHENTICATION.id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val channel = FCMChannels.FCM_CHANNEL_AUTHENTICATION
            // PRIORITY_HIGH takes effect below Android 8. From 8 on, the channel's importance
            // decides how the notification appears.
            val notification = NotificationCompat.Builder(context, channel.key)
                .setSmallIcon(R.drawable.ic_nl_notification_small)
                .setContentTitle(notificationData.title ?: DEFAULT_AUTHENTICATION_TITLE)
                .setContentText(notificationData.message ?: DEFAULT_AUTHENTICATION_TEXT)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
            try {
                // Reusing channel.id as the notification id means a newer request replaces the one
                // still shown instead of stacking beside it.
                NotificationManagerCompat.from(context).notify(channel.id, notification)
            } catch (e: SecurityException) {
                // POST_NOTIFICATIONS refused (Android 13+).
                Timber.w(e)
            }
        }
    }
}
