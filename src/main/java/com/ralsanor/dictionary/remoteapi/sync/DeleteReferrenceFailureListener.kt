/*
 * Resumes the waiting coroutine with false when its task fails; the exception is dropped, so
 * callers get only false.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DeleteReferrenceFailureListener(val continuation: CancellableContinuation<Boolean>):
    OnFailureListener {
    override fun onFailure(exception: Exception) {
        continuation.resume(false)
    }
}
