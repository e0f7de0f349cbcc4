/*
 * Logs user actions to Firebase Analytics and, for word additions and deletions only, also
 * broadcasts an AppEvent on a shared channel. Sign-up and login use Firebase's predefined events
 * with an email method parameter, while the other reports log custom event names with empty
 * bundles. Broadcasts are sent from coroutines launched in GlobalScope, so a report returns before
 * the event is delivered.
 */
package com.ralsanor.dictionary.tracking

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch

class FirebaseEventTracker(private val context: Context) : IAppEventTracker {
    val WORD_ADDED_EVENT = "word_added"
    val CATEGORY_ADDED_EVENT = "category_added"
    val WORD_DELETED_EVENT = "word_deleted"
    val CATEGORY_DELETED_EVENT = "category_deleted"

    private var firebaseTracker = FirebaseAnalytics.getInstance(context)

    /**
     * Capacity 1, so a send that finds the buffer full suspends inside its own launched coroutine,
     * not in the reporting caller.
     */
    override val eventsChannel = BroadcastChannel<AppEvent>(1)

    override fun reportSignUp() {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.METHOD, "email")
        }
        firebaseTracker.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }

    override fun reportLogin() {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.METHOD, "email")
        }
        firebaseTracker.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    override fun reportWordAdded() {
        firebaseTracker.logEvent(WORD_ADDED_EVENT, Bundle())
        GlobalScope.launch { eventsChannel.send(AppEvent.WORD_ADDED) }
    }

    override fun reportCategoryAdded() {
        firebaseTracker.logEvent(CATEGORY_ADDED_EVENT, Bundle())
    }

    override fun reportWordDeleted() {
        firebaseTracker.logEvent(WORD_DELETED_EVENT, Bundle())
        GlobalScope.launch { eventsChannel.send(AppEvent.WORD_DELETED) }
    }

    override fun reportCategoryDeleted() {
        firebaseTracker.logEvent(CATEGORY_DELETED_EVENT, Bundle())
    }
}
