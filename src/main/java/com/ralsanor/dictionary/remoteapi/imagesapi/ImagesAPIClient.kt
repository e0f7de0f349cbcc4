/*
 * Calls the image search web API through Retrofit, sending the stored key with each search and
 * decoding the JSON replies with Gson.
 */
package com.ralsanor.dictionary.remoteapi.imagesapi

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ImagesAPIClient : IImagesAPIClient {
    // The "imagesapi.url" setting points the client at another server, e.g. a local stand-in.
    private val hostURL = System.getProperty("imagesapi.url", "https://pixabay.com/")
    private val apiKey = "YOUR_PIXABAY_API_KEY"

    /**
     * Built on first use, then reused for every later search by this client.
     */
    private val imagesAPIService by lazy {
        Retrofit.Builder()
            .baseUrl(hostURL)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build().create(ImagesAPIService::class.java)
    }

    /**
     * HTTP and network errors are thrown here; WordImageRepository turns them into a failed
     * Result.
     */
    override suspend fun getImages(searchTerm: String) =
        imagesAPIService.getImages(apiKey, searchTerm)
}
