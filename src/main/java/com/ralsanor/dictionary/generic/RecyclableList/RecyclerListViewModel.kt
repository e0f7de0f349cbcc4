package com.ralsanor.dictionary.generic.RecyclableList

import androidx.lifecycle.LiveData
import com.ralsanor.dictionary.generic.BaseViewModel

/**
 * Feeds a RecyclerListFragment: the first rows, then every later state through the LiveData.
 */
abstract class RecyclerListViewModel<Element> : BaseViewModel() {

    abstract fun getInitialData(): List<Element>?

    abstract fun getRecyclerListState(): LiveData<RecyclerListState<Element>>

    abstract fun requestMoreData()
}
