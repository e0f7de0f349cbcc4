// Stand-in for QueryDocumentSnapshot of Cloud Firestore (Google's cloud database): a document found
// by listing a collection, which therefore exists. Own code, written from the app's calls.
package com.google.firebase.firestore

class QueryDocumentSnapshot internal constructor(
    reference: DocumentReference,
    private val fields: Map<String, Any?>
) : DocumentSnapshot(reference, fields) {

    override fun <T : Any> toObject(valueType: Class<T>): T = ObjectMapper.toObject(fields, valueType)
}
