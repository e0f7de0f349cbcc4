/*
 * Declares the suspending operations of a remote sync backend: uploading and downloading word
 * data, reading and incrementing a numeric version, deleting words and categories, and recording
 * usage events.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity

interface IFirebaseDatabase {
    suspend fun uploadLocalMiniDictionaryWords(rootPath: String)
    suspend fun uploadLocalData()
    suspend fun downloadData()
    suspend fun getVersion() : Long
    suspend fun incrementVersion()
    suspend fun isLocalDataEmpty(): Boolean
    suspend fun syncData()
    suspend fun markEnteredApp()
    suspend fun markWordAdded()
    suspend fun deleteWord(wordEntity: WordEntity)
    suspend fun deleteCategory(categoryEntity: WordCategoryEntity)
    /**
     * The only member that does not suspend, so the remote path can be changed without a
     * coroutine.
     */
    fun updateRemoteDBPath(newPath : String)
}
