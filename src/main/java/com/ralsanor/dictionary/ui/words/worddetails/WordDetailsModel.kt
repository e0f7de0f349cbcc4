/*
 * Holds the word details screen data: a word, its categories and a mutable state that starts as
 * SHOWING.
 */
package com.ralsanor.dictionary.ui.words.worddetails

import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity

data class WordDetailsModel(
  val wordEntity: WordEntity = WordEntity(),
  val categoris: List<WordCategoryEntity> = emptyList(),
  var state: WordDetailsViewState = WordDetailsViewState.SHOWING
)
