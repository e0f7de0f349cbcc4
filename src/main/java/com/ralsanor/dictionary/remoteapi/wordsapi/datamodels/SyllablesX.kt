/*
 * Gson model for syllable data: a count and the syllable strings.
 */
package com.ralsanor.dictionary.remoteapi.wordsapi.datamodels

import com.google.gson.annotations.SerializedName

data class SyllablesX(
    @SerializedName("count") val count: Int? = null,
    @SerializedName("list") val list: List<String>? = null
)
