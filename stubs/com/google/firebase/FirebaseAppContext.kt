// Stand-in for the part of FirebaseApp (Google's service SDK) that hands the application context to
// the other Firebase stand-ins; the real SDK receives it from its own start-up provider. Own code.
package com.google.firebase

import android.content.Context

/**
 * The application of the running process, read from the framework's `ActivityThread`, which both
 * a device and Robolectric fill in before `Application.onCreate`.
 */
internal object FirebaseAppContext {
    fun get(): Context =
        currentOrNull()
            ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process: no application context.")

    fun currentOrNull(): Context? = runCatching {
        Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Context?
    }.getOrNull()
}

/**
 * One client object per running application: what the real clients keep on the device (the
 * signed-in user, the active remote config) goes with the application, while the "server" data
 * (accounts, documents) stays process-wide. Without an application there is one object.
 */
internal class PerApplication<T : Any>(private val create: () -> T) {
    private var owner: Context? = null
    private var instance: T? = null

    @Synchronized
    fun get(): T {
        val application = FirebaseAppContext.currentOrNull()
        val current = instance
        if (current != null && application === owner) return current
        owner = application
        return create().also { instance = it }
    }
}
