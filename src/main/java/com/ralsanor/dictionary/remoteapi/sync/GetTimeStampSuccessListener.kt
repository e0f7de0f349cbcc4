/*
 * Maps a fetched document onto SyncState and resumes the waiting coroutine with the result.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GetTimeStampSuccessListener(private val continuation: CancellableContinuation<SyncState?>):
    OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(snapshot: DocumentSnapshot) {
        // toObject returns null when the document does not exist, so a missing document resumes
        // with null instead of failing.
        val data = snapshot.toObject(SyncState::class.java)
        continuation.resume(data)
    }
}
