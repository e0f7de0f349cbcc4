package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class GetTimeStampFailureListener(private val continuation: CancellableContinuation<SyncState?>):
    OnFailureListener {
    /**
     * A failure is thrown to the caller; only a missing document resumes with null.
     */
    override fun onFailure(exception: Exception) {
        continuation.resumeWithException(exception)
    }
}
