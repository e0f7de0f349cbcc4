// Stand-in for QuerySnapshot of Cloud Firestore (Google's cloud database): the documents of a
// listed collection. Own code, written from the app's calls.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(
    val documents: List<QueryDocumentSnapshot>
) : Iterable<QueryDocumentSnapshot> {

    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()
}
