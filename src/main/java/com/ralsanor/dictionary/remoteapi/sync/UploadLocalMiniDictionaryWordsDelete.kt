/*
 * Wraps deletion of one Firestore query snapshot as a callable object that forwards to the
 * database's deleteReferrence.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.google.firebase.firestore.QueryDocumentSnapshot

internal class UploadLocalMiniDictionaryWordsDelete(private val database: FirebaseDatabase) {
    operator suspend fun invoke(snapshot: QueryDocumentSnapshot) = database.deleteReferrence(snapshot)
}
