/*
 * Uploads each given word entity under a path fixed at construction, through the database's
 * uploadWord.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.ralsanor.dictionary.localdata.database.models.WordEntity

internal class UploadLocalMiniDictionaryWordsUpload(private val database : FirebaseDatabase, private val path : String) {
    operator suspend fun invoke(entity: WordEntity) {
        database.uploadWord(path, entity)
    }
}
