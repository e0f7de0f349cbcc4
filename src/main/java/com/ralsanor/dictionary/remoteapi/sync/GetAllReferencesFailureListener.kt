package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.QueryDocumentSnapshot
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GetAllReferencesFailureListener(val routine: CancellableContinuation<List<QueryDocumentSnapshot>>):
    OnFailureListener {
    /**
     * A failed query resumes with an empty list, which looks the same as finding nothing.
     */
    override fun onFailure(exception: Exception) {
        routine.resume(listOf())
    }
}
