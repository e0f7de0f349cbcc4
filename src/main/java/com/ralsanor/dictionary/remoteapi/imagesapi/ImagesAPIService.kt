/*
 * Describes the search request for Retrofit: a GET to /api from the host root, with the key and q
 * query parameters.
 */
package com.ralsanor.dictionary.remoteapi.imagesapi

import com.ralsanor.dictionary.remoteapi.imagesapi.datamodels.SearchImagesAPIResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ImagesAPIService {
    @GET("/api")
    suspend fun getImages(
        @Query("key") apiKey : String,
        @Query("q") searchTerm : String
    ): SearchImagesAPIResponse
}
