/*
 * Declares the suspending image search that returns the raw API response.
 */
package com.ralsanor.dictionary.remoteapi.imagesapi

import com.ralsanor.dictionary.remoteapi.imagesapi.datamodels.SearchImagesAPIResponse

interface IImagesAPIClient {
    suspend fun getImages(searchTerm: String): SearchImagesAPIResponse
}
