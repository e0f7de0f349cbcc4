/*
 * Immutable list screen state: word items plus whether delete mode is active.
 */
package com.ralsanor.dictionary.ui.words.wordslist

data class WordsListViewState(
    val wordList: List<WordListItemViewData>,
    val deleteMode: Boolean = false
)
