// Stand-in for CollectionReference of Cloud Firestore (Google's cloud database): a collection of
// the in-memory store. Own code, written from the app's calls.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(
    private val firestore: FirebaseFirestore,
    /** The collection's full path, e.g. "users/u1/words". */
    val path: String
) {
    /** The document [documentPath] (an id, or a relative path of even length) in this collection. */
    fun document(documentPath: String): DocumentReference {
        require(documentPath.isNotEmpty()) { "Provided document path must not be empty." }
        return firestore.document("$path/$documentPath")
    }

    /** All documents of the collection, ordered by id. */
    fun get(): Task<QuerySnapshot> {
        val documents = DocumentStore.list(path).map { (documentPath, fields) ->
            QueryDocumentSnapshot(DocumentReference(firestore, documentPath), fields)
        }
        return Tasks.forResult(QuerySnapshot(documents))
    }
}
