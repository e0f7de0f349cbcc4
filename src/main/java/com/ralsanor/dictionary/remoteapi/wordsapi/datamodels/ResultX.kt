/*
 * Gson model for one definition entry; every field is nullable and defaults to null, so absent
 * JSON keys leave nulls.
 */
package com.ralsanor.dictionary.remoteapi.wordsapi.datamodels

import com.google.gson.annotations.SerializedName

/**
 * The repository reads only definition and examples, and only from the first entry.
 */
data class ResultX(
    @SerializedName("definition") val definition: String? = null,
    @SerializedName("partOfSpeech") val partOfSpeech: String? = null,
    @SerializedName("synonyms") val synonyms: List<String>? = null,
    @SerializedName("typeOf") val typeOf: List<String>? = null,
    @SerializedName("hasTypes") val hasTypes: List<String>? = null,
    @SerializedName("derivation") val derivation: List<String>? = null,
    @SerializedName("examples") val examples: List<String>? = null
)
