package com.ralsanor.dictionary.ui.words.wordslist

import com.ralsanor.dictionary.generic.RecyclableList.ListAdapter
import com.ralsanor.dictionary.generic.ResultCallback

/**
 * Row adapter for words.
 */
class WordListAdapter(
    data: List<WordListItemViewData> = listOf(),
    factory: WordListItemViewFactory,
    resultCallback : ResultCallback<WordListItemViewData>? = null
) : ListAdapter<WordListItemViewData>(data, factory, resultCallback)
