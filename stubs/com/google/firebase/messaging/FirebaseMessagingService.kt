// Stand-in for FirebaseMessagingService of Firebase Cloud Messaging (Google's push service, not
// reachable here): the service base class that receives new tokens and messages. Own code, written
// from the app's calls. Nothing pushes here; a message or a token reaches the service when it is
// started with one of the intents below, or when its methods are called directly.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    /** A new registration token for this device. */
    open fun onNewToken(token: String) {}

    /** A message arrived; its payload is in [RemoteMessage.data]. */
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * [ACTION_RECEIVE] delivers the intent's extras as a message, [ACTION_NEW_TOKEN] the extra
     * [EXTRA_TOKEN] as a new token; the service then stops.
     */
    final override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_RECEIVE -> onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
            ACTION_NEW_TOKEN -> intent.getStringExtra(EXTRA_TOKEN)?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
        const val EXTRA_TOKEN = "token"
    }
}
