/*
 * Gson model for the pronunciation object; the repository reads only its "all" text.
 */
package com.ralsanor.dictionary.remoteapi.wordsapi.datamodels

import com.google.gson.annotations.SerializedName

data class PronunciationX(
    @SerializedName("all") val all: String? = null
)
