/*
 * Snapshot that WordViewModel posts for observers: the word under edit, its selected categories,
 * an optional lookup error and the current mode.
 */
package com.ralsanor.dictionary.ui.addword

import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity

data class WordViewStateData(
    val wordEntity: WordEntity = WordEntity(),
    val categories: List<WordCategoryEntity> = emptyList(),
    val errorMsg: String? = null,
    var state: WordViewState = WordViewState.ADDING
)
