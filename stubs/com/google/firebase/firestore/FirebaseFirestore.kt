// Stand-in for FirebaseFirestore of Cloud Firestore (Google's cloud database, not reachable here):
// a small working replacement written from the app's calls. Own code. Documents are addressed by
// slash paths and kept in one in-memory store shared by the whole process (the "server").
package com.google.firebase.firestore

class FirebaseFirestore private constructor() {

    /** A collection path has an odd number of segments, e.g. "feedback" or "users/u1/words". */
    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, DocumentStore.collectionPath(collectionPath))

    /** A document path has an even number of segments, e.g. "users/u1/sync/timestamp". */
    fun document(documentPath: String): DocumentReference =
        DocumentReference(this, DocumentStore.documentPath(documentPath))

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
