// Stand-in for FirebaseAnalytics of Google Analytics for Firebase (usage tracking service, not
// reachable here): logs each event with android.util.Log. Own code, written from the app's calls.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    @Suppress("DEPRECATION")
    fun logEvent(name: String, params: Bundle?) {
        val details = params?.keySet()?.sorted()?.joinToString(", ") { "$it=${params.get(it)}" }.orEmpty()
        Log.i(TAG, "event $name {$details}")
    }

    object Event {
        const val LOGIN = "login"
        const val SIGN_UP = "sign_up"
    }

    object Param {
        const val METHOD = "method"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
