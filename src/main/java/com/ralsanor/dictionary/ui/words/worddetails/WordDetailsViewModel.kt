/*
 * Loads one dictionary word and its categories and posts them to viewState as a WordDetailsModel.
 * Callers set wordId, and categoryID or isAllWords, before use. updatePos maps wordId to pos in
 * the chosen list, and getAllWord maps pos back to a wordId and reloads through getData.
 */
package com.ralsanor.dictionary.ui.words.worddetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.apprepo.SortFilter
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import com.ralsanor.dictionary.remoteapi.sync.IFirebaseDatabase
import kotlinx.coroutines.launch

class WordDetailsViewModel(
    private val repo: IDictionaryRepository,
    private val userRepository: IUserRepository,
    private val firebaseRepo: IFirebaseDatabase
) : BaseViewModel() {

    /**
     * getData replaces this whole, while deleteWord changes its state in place, so deletion acts
     * on whichever word was last loaded.
     */
    private var model = WordDetailsModel()
    private var sortFilter = SortFilter.DATE_ADDED
    val viewState = MutableLiveData<WordDetailsModel>()
    var pos = 0
    var lastpos = 0
    var categoryID = 0
    var isAllWords = false
    var wordId = 0

    fun getData() {
        viewModelScope.launch {
            val wordEntity = repo.getWordById(wordId) ?: return@launch
            val categories = repo.getCategories(wordEntity.category)
            model = WordDetailsModel(wordEntity, categories)
            updateViewState()
        }
    }

    private fun updateViewState() {
        viewState.postValue(model)
    }

    fun deleteWord() {
        viewModelScope.launch {
            repo.deleteWord(model.wordEntity)
            firebaseRepo.deleteWord(model.wordEntity)
            model.state = WordDetailsViewState.DELETED
            updateViewState()
            // Sync failures are swallowed, and the deletion and DELETED state have already been
            // posted by then.
            runCatching { userRepository.syncData() }
        }
    }

    /**
     * The loop scans the whole list, so a duplicated id leaves pos at the last match, and an
     * absent wordId leaves pos unchanged.
     */
    fun updatePos() {
        viewModelScope.launch {
            val words =
                if (!isAllWords) repo.getWordsByCategory(categoryID, sortFilter)
                else repo.getAllWords(SortFilter.DATE_ADDED)
            for (i in 0 until words.size) {
                if (wordId == words[i].id)
                    pos = i
            }
            // Five words give 4, and an empty list gives -1.
            lastpos = words.size - 1
        }
    }

    fun getAllWord() {
        viewModelScope.launch {
            val words =
                if (!isAllWords) repo.getWordsByCategory(categoryID, sortFilter)
                else repo.getAllWords(SortFilter.DATE_ADDED)
            // Uses the same list choice as updatePos, so pos indexes the same order; the fragment
            // hides previous / next when that list is empty.
            wordId = words[pos].id
            getData()
        }
    }

    /**
     * 0 selects alphabetical and any other value falls back to date added, taking effect on the
     * next updatePos or getAllWord.
     */
    fun changeSortFilter(sortFilter: Int) {
        this.sortFilter = if (sortFilter == 0)
            SortFilter.ALPHABETICAL
        else
            SortFilter.DATE_ADDED
    }

}
