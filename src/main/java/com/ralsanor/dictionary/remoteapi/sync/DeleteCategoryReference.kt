/*
 * Hands one queried document snapshot to the database's deleteReferrence and suspends until that
 * call returns.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.google.firebase.firestore.QueryDocumentSnapshot

suspend fun deleteCategoryReference(
    database: FirebaseDatabase,
    reference: QueryDocumentSnapshot
) {
    database.deleteReferrence(reference)
}
