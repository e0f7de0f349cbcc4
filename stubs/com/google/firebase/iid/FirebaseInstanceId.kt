// Stand-in for FirebaseInstanceId of Firebase Instance ID (Google's service, not reachable here):
// this app installation's push token, made once on the device (a random UUID) and kept in the
// application's SharedPreferences, or in the process when no application is running. Own code.
package com.google.firebase.iid

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseAppContext
import java.util.UUID

class FirebaseInstanceId private constructor() {

    private var processToken: String? = null

    /** The token of this installation, made on first use. */
    val instanceId: Task<InstanceIdResult>
        get() {
            val token = token()
            return Tasks.forResult(object : InstanceIdResult {
                override val token: String = token
            })
        }

    @Synchronized
    private fun token(): String {
        val context = runCatching { FirebaseAppContext.get() }.getOrNull()
            ?: return processToken ?: newToken().also { processToken = it }
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(KEY_TOKEN, null)
            ?: newToken().also { preferences.edit().putString(KEY_TOKEN, it).apply() }
    }

    private fun newToken(): String = UUID.randomUUID().toString()

    companion object {
        private const val PREFERENCES = "com.google.firebase.iid"
        private const val KEY_TOKEN = "token"
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}

/** The result of [FirebaseInstanceId.instanceId]. */
interface InstanceIdResult {
    val token: String
}
