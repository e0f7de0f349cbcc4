// Stand-in for RemoteMessage of Firebase Cloud Messaging (Google's push service): a received
// message and its data payload. Own code, written from the app's calls.
package com.google.firebase.messaging

import android.os.Bundle

/** Built from the delivered extras; [data] holds their string values, less the transport's own keys. */
class RemoteMessage(private val bundle: Bundle) {

    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it in TRANSPORT_KEYS }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    private companion object {
        val TRANSPORT_KEYS = setOf("from", "message_type", "collapse_key")
    }
}
