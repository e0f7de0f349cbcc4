// Stand-in for FirebaseCrashlytics of Firebase Crashlytics (Google's crash reporting service, not
// reachable here): logs each message with android.util.Log. Own code, written from the app's calls.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun log(message: String) {
        Log.w(TAG, message)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
