package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GetTimeStampFailureListener(private val routine: CancellableContinuation<SyncState?>):
    OnFailureListener {
    /**
     * Any failure resumes with null, the same as a missing document.
     */
    override fun onFailure(exception: Exception) {
        routine.resume(null)
    }
}
