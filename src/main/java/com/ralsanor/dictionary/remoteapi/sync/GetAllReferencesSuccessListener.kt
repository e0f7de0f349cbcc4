/*
 * Copies every document of a successful query snapshot into a list and resumes the waiting
 * coroutine with that list.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GetAllReferencesSuccessListener(private val continuation: CancellableContinuation<List<QueryDocumentSnapshot>>):
    OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(snapshot: QuerySnapshot) {
        val data = mutableListOf<QueryDocumentSnapshot>()
        // Iterating a QuerySnapshot yields each matching document; a query that matches nothing
        // resumes with an empty list, not null.
        for (document in snapshot) {
            data.add(document)
        }
        continuation.resume(data)
    }
}
