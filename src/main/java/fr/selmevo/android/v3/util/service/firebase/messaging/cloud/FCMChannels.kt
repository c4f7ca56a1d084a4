package fr.selmevo.android.v3.util.service.firebase.messaging.cloud

import androidx.core.app.NotificationManagerCompat

/**
 * Notification channels of the app: [key] is the channel id, [id] the id of the notification
 * posted on it (one notification at a time per channel), [title] the name shown in the system
 * settings.
 */
enum class FCMChannels(val key: String, val id: Int, val title: String, val importance: Int) {

    /**
     * General notifications (e.g. a finished download).
     */
    FCM_CHANNEL_DEFAULT("fcm_channel_default", 1001, "Notifications", NotificationManagerCompat.IMPORTANCE_DEFAULT),

    /**
     * Strong-authentication requests waiting for the customer's validation.
     */
    FCM_CHANNEL_AUTHENTICATION("fcm_channel_authentication", 1002, "Validation des opérations", NotificationManagerCompat.IMPORTANCE_HIGH),
}
