/*
 * Holds one image result that Gson decodes from a JSON search response. Each property is bound to
 * its JSON key, and a key that is absent leaves an empty string or zero.
 */
package com.ralsanor.dictionary.remoteapi.imagesapi.datamodels

import com.google.gson.annotations.SerializedName

data class Hit(

	@field:SerializedName("largeImageURL")
	val largeImageURL: String = "",

	@field:SerializedName("webformatHeight")
	val webformatHeight: Int = 0,

	@field:SerializedName("webformatWidth")
	val webformatWidth: Int = 0,

	@field:SerializedName("likes")
	val likes: Int = 0,

	@field:SerializedName("imageWidth")
	val imageWidth: Int = 0,

	@field:SerializedName("id")
	val id: Int = 0,

	@field:SerializedName("user_id")
	val userId: Int = 0,

	@field:SerializedName("views")
	val views: Int = 0,

	@field:SerializedName("comments")
	val comments: Int = 0,

	@field:SerializedName("pageURL")
	val pageURL: String = "",

	@field:SerializedName("imageHeight")
	val imageHeight: Int = 0,

	@field:SerializedName("webformatURL")
	val webformatURL: String = "",

	@field:SerializedName("type")
	val type: String = "",

	@field:SerializedName("previewHeight")
	val previewHeight: Int = 0,

	@field:SerializedName("tags")
	val tags: String = "",

	@field:SerializedName("downloads")
	val downloads: Int = 0,

	@field:SerializedName("user")
	val user: String = "",

	@field:SerializedName("favorites")
	val favorites: Int = 0,

	@field:SerializedName("imageSize")
	val imageSize: Int = 0,

	@field:SerializedName("previewWidth")
	val previewWidth: Int = 0,

	@field:SerializedName("userImageURL")
	val userImageURL: String = "",

	@field:SerializedName("previewURL")
	val previewURL: String = ""
)
