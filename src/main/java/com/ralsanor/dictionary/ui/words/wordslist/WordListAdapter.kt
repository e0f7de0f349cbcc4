package com.ralsanor.dictionary.ui.words.wordslist

import com.ralsanor.dictionary.generic.RecyclableList.ElementViewFactory
import com.ralsanor.dictionary.generic.RecyclableList.ListAdapter
import com.ralsanor.dictionary.generic.ResultCallback

/**
 * Row adapter for words; the factory is passed as a plain ElementViewFactory because that is the
 * type the generic ListAdapter takes.
 */
class WordListAdapter(
    data: List<WordListItemViewData> = listOf(),
    factory: WordListItemViewFactory,
    resultCallback : ResultCallback<WordListItemViewData>? = null
) : ListAdapter<WordListItemViewData>(data, factory as ElementViewFactory<WordListItemViewData>, resultCallback) {}
