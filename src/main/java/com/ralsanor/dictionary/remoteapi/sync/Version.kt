/*
 * Wraps a numeric version that is 1 when none is given.
 */
package com.ralsanor.dictionary.remoteapi.sync

data class Version(val value: Long = 1)
