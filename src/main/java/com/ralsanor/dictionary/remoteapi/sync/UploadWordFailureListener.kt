/*
 * Resumes a suspended coroutine with false when a Play services task fails, discarding the
 * exception so callers see only that it failed.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnFailureListener

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

internal class UploadWordFailureListener(
    private val continuation: CancellableContinuation<Boolean>
): OnFailureListener {
    override fun onFailure(exception: Exception) {
        continuation.resume(false)
    }
}
