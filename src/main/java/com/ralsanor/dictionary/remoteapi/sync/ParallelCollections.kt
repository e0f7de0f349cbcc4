package com.ralsanor.dictionary.remoteapi.sync

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Maps every element concurrently and waits for all results.
public suspend inline fun <A, B> Iterable<A>.pmap(crossinline f: suspend (A) -> B): List<B> = coroutineScope {
    map {
        // All calls start at once with no limit; results keep input order.
        async {
            f(it)
        }
    }.awaitAll()
}

// Runs the action for every element concurrently and waits until all are done.
public suspend inline fun <A> parallelForEach(items: Iterable<A>, crossinline f: suspend (A) -> Unit): Unit = coroutineScope {
    // If one call fails, the others are cancelled and the failure is rethrown.
    items.map {
        async {
            f(it)
        }
    }.awaitAll()
}
