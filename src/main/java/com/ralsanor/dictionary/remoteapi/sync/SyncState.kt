/*
 * Pairs a timestamp with a device string; the defaults allow construction with no arguments.
 */
package com.ralsanor.dictionary.remoteapi.sync

data class SyncState(val timestamp: Long = 0, val device : String = "")
