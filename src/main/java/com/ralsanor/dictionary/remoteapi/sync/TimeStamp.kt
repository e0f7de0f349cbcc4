/*
 * Wraps a time in epoch milliseconds, defaulting to the moment of construction.
 */
package com.ralsanor.dictionary.remoteapi.sync

data class TimeStamp(
    val time: Long = System.currentTimeMillis()
)
