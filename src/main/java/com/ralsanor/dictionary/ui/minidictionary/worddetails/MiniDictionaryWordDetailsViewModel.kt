/*
 * Loads one word and its categories from the shared repository into a WordDetailsModel, publishes
 * it through viewState, and lets addWord copy the word into the user repository. getAllWord picks
 * the word at index pos in an alphabetical list, either of categoryID or of all words when
 * categoryID is -1. It then calls getData to fetch that word, and addWord uses whatever model the
 * last load set.
 */
package com.ralsanor.dictionary.ui.minidictionary.worddetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.apprepo.SortFilter
import com.ralsanor.dictionary.extensions.now
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.ui.words.worddetails.WordDetailsModel

import kotlinx.coroutines.launch

class MiniDictionaryWordDetailsViewModel(
  private val sharedRepo: IDictionaryRepository,
  private val userRepo: IDictionaryRepository
) : BaseViewModel() {
  val viewState = MutableLiveData<WordDetailsModel>()
  var wordId: Int = 0
  /**
   * Until a load finishes, addWord works on this default model's wordEntity.
   */
  private var model = WordDetailsModel()
  var lastpos = 0
  var pos = 0
  var categoryID = 0

  fun getData() {
    viewModelScope.launch {
      // An id the shared repository does not find leaves both model and viewState unchanged.
      val word = sharedRepo.getWordById(wordId) ?: return@launch
      model = WordDetailsModel(
        word,
        sharedRepo.getCategories(word.category)
      )
      updateViewState()
    }
  }

  private fun updateViewState() = viewState.postValue(model)

  fun addWord(withCategories: List<WordCategoryEntity>) {
    val word = model.wordEntity
    // The chosen categories replace the word's ids, so categories 3 and 7 give category [3, 7],
    // and the entity held by model is changed in place.
    word.category = withCategories.map { it.id }
    word.timeAdded = now()

    viewModelScope.launch {
      userRepo.addWord(word)
    }
  }

  fun getAllWord() {
    viewModelScope.launch {
      var wordList = mutableListOf<WordEntity>()
      if (categoryID != -1) {
        wordList = sharedRepo.getWordsByCategory(
          categoryID,
          SortFilter.ALPHABETICAL
        ).toMutableList()
        if (wordList.isNotEmpty()) {
          // pos indexes the sorted list, so pos 2 over [apple, bear, cat] selects cat's id. pos
          // must be below the list size.
          wordId = wordList[pos].id
          // getData launches its own coroutine, so the word fetch runs after this new wordId is
          // set.
          getData()
        }

      } else {
        wordList = sharedRepo.getAllWords(SortFilter.ALPHABETICAL).toMutableList()
        if (wordList.isNotEmpty()) {
          wordId = wordList[pos].id
          getData()
        }
      }


    }
  }
}
