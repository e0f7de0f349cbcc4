/*
 * Abstracts the remote call that returns the raw response for one word.
 */
package com.ralsanor.dictionary.remoteapi.wordsapi

import com.ralsanor.dictionary.remoteapi.wordsapi.datamodels.SearchWordResponse

interface IWordsDictionaryAPIClient {
    suspend fun getWordDetails(word: String): SearchWordResponse
}
