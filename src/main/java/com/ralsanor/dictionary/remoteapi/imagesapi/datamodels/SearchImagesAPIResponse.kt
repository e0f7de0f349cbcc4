/*
 * Gson decodes the whole search response into this, with its list of Hit results and their counts.
 */
package com.ralsanor.dictionary.remoteapi.imagesapi.datamodels

import com.google.gson.annotations.SerializedName

data class SearchImagesAPIResponse (

	@field:SerializedName("totalHits")
	val totalHits: Int = 0,

	@field:SerializedName("hits")
	val hits: List<Hit> = emptyList(),

	@field:SerializedName("total")
	val total: Int = 0
)
