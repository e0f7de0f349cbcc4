package com.ralsanor.dictionary.remoteapi.wordsapi

import com.google.gson.GsonBuilder
import com.ralsanor.dictionary.remoteapi.wordsapi.datamodels.SearchWordResponse
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WordsDictionaryAPIClient : IWordsDictionaryAPIClient {
    // The "wordsapi.url" setting points the client at another server, e.g. a local stand-in.
    private val hostURL = System.getProperty("wordsapi.url", "https://wordsapiv1.p.rapidapi.com/")

    /**
     * Built on first use, then reused for all later look-ups.
     */
    private val wordsAPIService by lazy {
        Retrofit.Builder()
            .baseUrl(hostURL)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build().create(WordsAPIService::class.java)
    }

    override suspend fun getWordDetails(word: String): SearchWordResponse =
        wordsAPIService.getWordDetails(word)
}
