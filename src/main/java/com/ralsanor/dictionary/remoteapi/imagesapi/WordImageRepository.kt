/*
 * Searches images for a word and keeps each hit's tags and preview URL.
 */
package com.ralsanor.dictionary.remoteapi.imagesapi

import com.ralsanor.dictionary.ui.addword.chooseimage.ImageMinimal
import kotlinx.coroutines.CancellationException

class WordImageRepository(private val imagesAPIClient: IImagesAPIClient) :
    IWordImageRepository {
    override suspend fun getImages(word: String) = try {
        val images = imagesAPIClient.getImages(word)
        // Null hits are dropped, so hits [a, null, b] give two items.
        Result.success(images.hits.mapNotNull { imgResponse -> imgResponse?.let { ImageMinimal(it.tags, it.previewURL) } })
    } catch (e: CancellationException) {
        // A cancelled caller stops; it gets no failure result.
        throw e
    } catch (e: Throwable) {
        // Every other error becomes a failed Result.
        Result.failure(e)
    }
}
