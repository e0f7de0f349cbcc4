// Stand-in for DocumentReference of Cloud Firestore (Google's cloud database): one document of the
// in-memory store. Own code, written from the app's calls. Every Task it returns is already
// finished when returned.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FinishedTasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    /** The document's full path, e.g. "users/u1/words/3". */
    val path: String
) {
    /** Replaces the document with [data]: a Map or an object whose bean properties become fields. */
    fun set(data: Any): Task<Void> = write(data, merge = false)

    /** With [SetOptions.merge] the given fields replace the stored ones and the others stay. */
    fun set(data: Any, options: SetOptions): Task<Void> = write(data, options.merge)

    /** A missing document gives a snapshot whose [DocumentSnapshot.toObject] is null. */
    fun get(): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(this, DocumentStore.read(path)))

    /** Deleting a missing document succeeds too. */
    fun delete(): Task<Void> {
        DocumentStore.delete(path)
        return FinishedTasks.done()
    }

    private fun write(data: Any, merge: Boolean): Task<Void> {
        DocumentStore.write(path, ObjectMapper.toFields(data), merge)
        return FinishedTasks.done()
    }
}
