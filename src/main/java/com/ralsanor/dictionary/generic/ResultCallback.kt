/*
 * Callback that delivers a value together with an integer position.
 */
package com.ralsanor.dictionary.generic

interface ResultCallback <T> {
    fun onReady(value: T, position: Int)
}
