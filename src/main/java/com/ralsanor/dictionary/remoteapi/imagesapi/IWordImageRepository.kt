/*
 * Declares an image lookup for a word that reports errors through Result.
 */
package com.ralsanor.dictionary.remoteapi.imagesapi

import com.ralsanor.dictionary.ui.addword.chooseimage.ImageMinimal

interface IWordImageRepository {
    suspend fun getImages(word : String) : Result<List<ImageMinimal>>
}
