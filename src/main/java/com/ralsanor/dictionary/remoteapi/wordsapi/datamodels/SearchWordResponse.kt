/*
 * Gson model for a whole word lookup response; results may hold several entries, and the
 * repository uses only the first.
 */
package com.ralsanor.dictionary.remoteapi.wordsapi.datamodels

import com.google.gson.annotations.SerializedName

data class SearchWordResponse(
    @SerializedName("word") val word: String? = null,
    @SerializedName("results") val results: List<ResultX>? = null,
    @SerializedName("syllables") val syllables: SyllablesX? = null,
    @SerializedName("pronunciation") val pronunciation: PronunciationX? = null
)
