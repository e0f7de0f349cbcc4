// Stand-in for DocumentSnapshot of Cloud Firestore (Google's cloud database): a read copy of one
// document of the in-memory store. Own code, written from the app's calls.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: Map<String, Any?>?
) {
    /** Whether the document was stored when it was read. */
    fun exists(): Boolean = fields != null

    /** The stored fields (numbers as Long or Double), or null for a missing document. */
    val data: Map<String, Any?>?
        get() = fields

    /**
     * A new [valueType] made with its no-argument constructor, each field set by name; null for
     * a missing document.
     */
    open fun <T : Any> toObject(valueType: Class<T>): T? =
        fields?.let { ObjectMapper.toObject(it, valueType) }
}
