package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class UpdateTimeStampCompleteListener(private val routine: CancellableContinuation<Unit>):
    OnCompleteListener<Void> {
    /**
     * Resumes on every completion, success or failure, so the caller cannot tell them apart.
     */
    override fun onComplete(task: Task<Void>) {
        routine.resume(Unit)
    }
}
