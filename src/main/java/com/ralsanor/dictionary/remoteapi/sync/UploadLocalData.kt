/*
 * Uploads local words and categories to the database's remote path, running both uploads
 * concurrently and skipping all work when the local repository is empty.
 */
package com.ralsanor.dictionary.remoteapi.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.uploadLocalData(
    database: FirebaseDatabase
) {
    val repository = database.dictRepo
    if (repository.isDatabaseEmpty()) {
        // Nothing to upload
        return
    }
    // Both uploads start before either is awaited, so they run side by side in the caller's scope.
    val uploadWord = async {
        database.uploadLocalMiniDictionaryWords(database.remoteDBPath)
    }
    val uploadCategory = async {
        database.uploadLocalMiniDictionaryCategories(database.remoteDBPath)
    }
    // Awaiting both keeps this function suspended until each upload has finished.
    uploadWord.await()
    uploadCategory.await()
}
