/*
 * Resumes a suspended coroutine with true when a Play services task succeeds; the task's Void
 * result carries nothing and is ignored.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnSuccessListener

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

internal class UploadWordSuccessListener(
    private val continuation: CancellableContinuation<Boolean>
): OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        continuation.resume(true)
    }
}
