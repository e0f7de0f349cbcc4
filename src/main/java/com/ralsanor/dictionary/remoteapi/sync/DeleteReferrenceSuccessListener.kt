/*
 * Resumes the waiting coroutine with true once its task succeeds; the Void result carries nothing
 * and is ignored.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DeleteReferrenceSuccessListener(val continuation: CancellableContinuation<Boolean>):
    OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        continuation.resume(true)
    }
}
