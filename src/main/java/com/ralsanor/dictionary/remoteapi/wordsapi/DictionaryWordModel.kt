/*
 * Holds word data with non-null fields, built by the repository from an API response.
 */
package com.ralsanor.dictionary.remoteapi.wordsapi

data class DictionaryWordModel(
    val name: String,
    val definition: String,
    val pronunciation: String,
    val examples: List<String>
)
