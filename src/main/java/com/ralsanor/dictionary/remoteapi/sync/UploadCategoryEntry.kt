/*
 * Passes one category entity and its remote path to the database's uploadCategory, suspending
 * until that call returns.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity

suspend fun uploadCategoryEntry(
    database: FirebaseDatabase,
    path: String,
    entry: WordCategoryEntity
) {
    database.uploadCategory(path, entry)
}
