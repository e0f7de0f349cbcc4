package com.ralsanor.dictionary.tracking

import kotlinx.coroutines.channels.BroadcastChannel

/**
 * Analytics reporting for user actions; implementations may broadcast some events, not necessarily
 * all, on eventsChannel.
 */
interface IAppEventTracker {

    /**
     * BroadcastChannel, where events are broadcasted.
     */
    val eventsChannel : BroadcastChannel<AppEvent>

    /**
     * Reports sign up
     */
    fun reportSignUp()

    /**
     * Reports log in
     */
    fun reportLogin()

    /**
     * Reports that a word was added
     */
    fun reportWordAdded()

    /**
     * Reports that a category was added
     */
    fun reportCategoryAdded()

    /**
     * Reports that a word was deleted
     */
    fun reportWordDeleted()

    /**
     * Reports that a category was deleted
     */
    fun reportCategoryDeleted()
}
