/*
 * Retrofit interface that turns a word lookup into a suspending GET request.
 */
package com.ralsanor.dictionary.remoteapi.wordsapi

import com.ralsanor.dictionary.remoteapi.wordsapi.datamodels.SearchWordResponse

import retrofit2.http.GET
import retrofit2.http.Path

interface WordsAPIService {
    /**
     * The word fills the path segment, so "cat" requests /words/cat.
     */
    @GET("/words/{word}")
    suspend fun getWordDetails(@Path("word") word: String): SearchWordResponse
}
