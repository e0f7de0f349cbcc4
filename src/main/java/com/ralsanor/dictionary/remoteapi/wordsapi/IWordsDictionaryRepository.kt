/*
 * Abstracts looking up a word as a ready-to-use DictionaryWordModel.
 */
package com.ralsanor.dictionary.remoteapi.wordsapi

interface IWordsDictionaryRepository {
    suspend fun getWordDetails(word: String): DictionaryWordModel
}
