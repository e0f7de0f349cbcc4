/*
 * Turns the client's raw response into a DictionaryWordModel built from the first result only.
 */
package com.ralsanor.dictionary.remoteapi.wordsapi

import com.ralsanor.dictionary.EmptyResponse

class WordsDictionaryRepository(
    private val wordsDictionaryAPIClient: IWordsDictionaryAPIClient
) : IWordsDictionaryRepository {
    override suspend fun getWordDetails(word: String): DictionaryWordModel {
        val response = wordsDictionaryAPIClient.getWordDetails(word)
        // Null or empty results throw EmptyResponse; a null top-level word or first definition
        // throws NullPointerException through !!, while a missing pronunciation becomes "" and
        // missing examples become an empty list.
        return response.results?.firstOrNull()?.let {
            DictionaryWordModel(
                name = response.word!!,
                definition = it.definition!!,
                pronunciation = response.pronunciation?.all ?: "",
                examples = it.examples?.filterNotNull() ?: emptyList()
            )
        } ?: throw EmptyResponse()
    }
}
