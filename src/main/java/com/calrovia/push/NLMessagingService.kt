/*
 * Receives Firebase messages and token refreshes, passing only non-empty data messages that
 * Calrovia.isCalroviaPush accepts to Calrovia.handlePush, and every new token to
 * Calrovia.registerPushToken.
 */
package com.calrovia.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calrovia.Calrovia

class NLMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val originalData: Map<String, String> = remoteMessage.data
        // Messages without a data map are dropped before any check.
        if (originalData.isEmpty())
            return

        // Calrovia Notification
        if (Calrovia.isCalroviaPush(originalData))
            Calrovia.handlePush(this, originalData)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Calrovia.registerPushToken(token)
    }
}
