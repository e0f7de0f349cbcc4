/*
 * Loads words from the repository in coroutines, wraps each as list item view data and posts the
 * result through LiveData. currentWords holds the last posted state: delete mode and deletion read
 * it, and getWords rebuilds it after sort changes and deletions.
 */
package com.ralsanor.dictionary.ui.words.wordslist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.apprepo.SortFilter
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import com.ralsanor.dictionary.remoteapi.sync.IFirebaseDatabase

import kotlinx.coroutines.launch

class WordListViewModel(
    private val repo: IDictionaryRepository,
    private val userRepository: IUserRepository,
    private val firebaseRepo: IFirebaseDatabase
) : BaseViewModel() {
    /**
     * Applies to full and category loads, while searches ignore it.
     */
    private var sortFilter = SortFilter.DATE_ADDED
    var categoryId = 0
    var isQueryMOde = false
    var searchQuery = ""

    val wordsViewState = MutableLiveData<WordsListViewState>()
    private var currentWords =
        WordsListViewState(listOf())

    fun changeSortFilter(sortFilter: SortFilter) {
        this.sortFilter = sortFilter
        getWords()
    }

    private fun updateViewState() {
        // postValue lets coroutines post from any thread, but back-to-back posts may reach
        // observers only as the latest value.
        wordsViewState.postValue(currentWords)
    }

    fun getWords() {
        // Search mode wins over category, categoryId -1 loads every word, and any other value,
        // including the default 0, filters by that category.
        when {
            isQueryMOde -> getWordsBySearchQuery()
            categoryId == -1 -> getAllWords()
            else -> getwordsByCategory()
        }
    }

    fun getAllWords() {
        viewModelScope.launch {
            val words = repo.getAllWords(sortFilter).map {
                WordListItemViewData(it)
            }
            currentWords = WordsListViewState(words)
            updateViewState()
        }
    }

    fun getwordsByCategory() {
        viewModelScope.launch {
            val words = repo.getWordsByCategory(categoryId, sortFilter).map {
                WordListItemViewData(it)
            }
            currentWords = WordsListViewState(words)
            updateViewState()
        }
    }

    fun getWordsBySearchQuery() {
        viewModelScope.launch {
            val words = repo.searchWords(searchQuery).map {
                WordListItemViewData(it)
            }
            currentWords = WordsListViewState(words)
            updateViewState()
        }
    }

    /**
     * Ignores sortFilter, category and query, and always orders by date added.
     */
    fun getLatestAddedWords() {
        viewModelScope.launch {
            val words =
                repo.getAllWords(SortFilter.DATE_ADDED).map { WordListItemViewData(it) }
            currentWords = WordsListViewState(words)
            updateViewState()
        }
    }

    fun getSort(): Int {
        // ALPHABETICAL maps to 0, and any other filter maps to 1.
        return if (sortFilter == SortFilter.ALPHABETICAL) 0 else 1
    }

    fun triggerDeleteMode() {
        // Each item is rebuilt from its word entity with fixed flags, which drops any earlier
        // selection.
        val list =
            currentWords.wordList
                .map { WordListItemViewData(it.wordEntity, false, true) }

        currentWords = WordsListViewState(list, true)
        updateViewState()
    }

    fun deleteSelectedWords() {
        // The selection is captured before launching, so later changes to currentWords don't
        // affect this deletion.
        val list = currentWords.wordList.filter { it.isCheckedForDelete }
        val array = list.map {
            it.wordEntity
        }.toTypedArray()
        viewModelScope.launch {
            repo.deleteWord(*array)
            // Remote deletes run after the local delete, one per word.
            array.forEach { firebaseRepo.deleteWord(it) }
            try {
                userRepository.syncData()
            } catch (e: Throwable) {
                // a failed sync still refreshes the list below
            }
            // Reloading replaces currentWords with a new state whose deleteMode defaults to false.
            getWords()
        }
    }
}
