/*
 * A Firebase Cloud Messaging service. It sends each new registration token to IUserRepository, and
 * turns data messages that contain both "title" and "body" into a local notification through
 * NotificationHelper.
 */
package com.ralsanor.dictionary.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class FirebaseNotificationService : FirebaseMessagingService(), KoinComponent {

    private val userRepo by inject<IUserRepository>()

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        userRepo.updateNotificationToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Only the data payload is read. If either key is missing, the message is dropped without
        // any notification.
        val title = remoteMessage.data["title"] ?: return
        val subtitle = remoteMessage.data["body"] ?: return
        NotificationHelper(this)
            .createNotification(title, subtitle)
    }
}
