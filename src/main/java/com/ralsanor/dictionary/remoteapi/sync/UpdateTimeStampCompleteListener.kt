/*
 * Bridges a finished write task to a suspended coroutine, resuming with Unit when the task
 * succeeded and otherwise throwing the task's exception at the caller.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UpdateTimeStampCompleteListener(private val continuation: CancellableContinuation<Unit>):
    OnCompleteListener<Void> {
    /**
     * Resumes on success; a failure is thrown to the caller.
     */
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) continuation.resume(Unit) else continuation.resumeWithException(task.exception!!)
    }
}
