/*
 * Holds one word for a list row, plus its mutable delete-mode and checked flags.
 */
package com.ralsanor.dictionary.ui.words.wordslist

import com.ralsanor.dictionary.localdata.database.models.WordEntity

data class WordListItemViewData(
  val wordEntity: WordEntity,
  var isCheckedForDelete: Boolean = false,
  var deleteMode: Boolean = false
)
