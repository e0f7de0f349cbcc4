package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.QueryDocumentSnapshot
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class GetAllReferencesFailureListener(val continuation: CancellableContinuation<List<QueryDocumentSnapshot>>):
    OnFailureListener {
    /**
     * A failed query is thrown to the caller, so it is not taken for finding nothing.
     */
    override fun onFailure(exception: Exception) {
        continuation.resumeWithException(exception)
    }
}
