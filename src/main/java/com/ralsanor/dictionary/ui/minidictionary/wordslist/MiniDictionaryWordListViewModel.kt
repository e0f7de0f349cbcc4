/*
 * Loads dictionary words from the repository for a list screen and publishes them as a
 * WordsListViewState through LiveData. getWords picks the source from the mutable fields: a search
 * by searchQuery when isQueryMOde is set, all words when categoryId is -1, and otherwise the words
 * of categoryId. Callers set these fields before calling getWords, and changeSortFilter stores the
 * filter and reloads at once. Each load runs in viewModelScope, replaces currentWords and posts
 * it, so the last coroutine to finish decides what is shown.
 */
package com.ralsanor.dictionary.ui.minidictionary.wordslist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.apprepo.SortFilter
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.ui.words.wordslist.WordListItemViewData
import com.ralsanor.dictionary.ui.words.wordslist.WordsListViewState
import kotlinx.coroutines.launch

class MiniDictionaryWordListViewModel(private val repo: IDictionaryRepository) : BaseViewModel() {

    /**
     * Starts alphabetical and is passed to the all-words and category loads, but not to the
     * search.
     */
    private var sortFilter = SortFilter.ALPHABETICAL
    fun changeSortFilter(sortFilter: SortFilter) {
        this.sortFilter = sortFilter
        getWords()
    }

    val wordsViewState = MutableLiveData<WordsListViewState>()

    private var currentWords = WordsListViewState(emptyList())
    var isQueryMOde = false
    private fun updateViewState() {
        // postValue can be called from any thread, and LiveData delivers only the latest of
        // several posts made before the main thread runs.
        wordsViewState.postValue(currentWords)

    }

    /**
     * Defaults to 0, which getWords treats as a real category id, not as all words.
     */
    var categoryId: Int = 0
    var lastPos = 0
    fun getWords() {
        if (isQueryMOde) {
            getWordsBySearchQuery()
        } else {
            // A category id of -1 means all words
            if (categoryId == -1) getAllWords() else getwordsByCategory()
        }
    }

    fun getAllWords() {
        viewModelScope.launch {
            val list = repo.getAllWords(sortFilter)
            // lastPos is the index of the last item: three words give 2 and an empty list gives
            // -1. The search path leaves it unchanged.
            lastPos = list.size - 1
            currentWords = WordsListViewState(list.map { WordListItemViewData(it) })
            updateViewState()
        }
    }

    fun getwordsByCategory() {

        viewModelScope.launch {
            val list = repo.getWordsByCategory(categoryId, sortFilter)
            lastPos = list.size - 1
            currentWords = WordsListViewState(list.map { WordListItemViewData(it) })
            updateViewState()
        }
    }

    fun getWordsBySearchQuery() {
        viewModelScope.launch {
            val list = repo.searchWords(searchQuery)
            currentWords = WordsListViewState(list.map { WordListItemViewData(it) })
            updateViewState()
        }
    }

    var searchQuery = ""
}
