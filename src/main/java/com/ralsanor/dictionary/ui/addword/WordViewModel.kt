/*
 * Keeps one WordEntity under edit, fills it from a remote word lookup or from a stored word, and
 * saves it as a new or updated entry. The name, pronunciation, examples and definition setters
 * change the entity in place without posting. A lookup, a load, an image or a category change
 * posts a fresh WordViewStateData to viewState. Each such post is followed, 300 ms later, by the
 * current mode on wordViewResult. saveWord ends in resetState, which returns to adding mode with a
 * blank entity.
 */
package com.ralsanor.dictionary.ui.addword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import com.ralsanor.dictionary.remoteapi.wordsapi.IWordsDictionaryRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WordViewModel(
    private val wordsDictionaryRepository: IWordsDictionaryRepository,
    private val dictionaryRepository: IDictionaryRepository,
    private val userRepository: IUserRepository,
) : BaseViewModel() {

    /**
     * Replaced rather than copied by resetState and setupUpdateMode; posted snapshots hold the
     * instance current at posting, so later in-place edits show through them.
     */
    private var wordEntity = WordEntity()
    val viewState = MutableLiveData(WordViewStateData(wordEntity))
    val wordViewResult = MutableLiveData<WordViewState>()
    /**
     * Only ADDING or UPDATING is ever assigned here; saveWord calls updateWord for anything but
     * ADDING.
     */
    var viewMode = WordViewState.ADDING
        private set

    private var selectedCategories: List<WordCategoryEntity> = emptyList()

    fun getWordDetails(word: String) {
        viewModelScope.launch {
            runCatching {
                wordsDictionaryRepository.getWordDetails(word)
            }.onSuccess { details ->
                wordEntity.apply {
                    definition = details.definition
                    pronunciation = details.pronunciation
                    examples = details.examples
                }
                updateViewState()
            }.onFailure {
                // The remote error itself is dropped, and the entity's fields stay as they were.
                updateViewState("not found")
            }
        }
    }

    fun resetState() {
        wordEntity = WordEntity()
        selectedCategories = emptyList()
        viewMode = WordViewState.ADDING
        updateViewState()
    }

    fun saveWord() {
        viewModelScope.launch {
            if (viewMode != WordViewState.ADDING) {
                dictionaryRepository.updateWord(wordEntity)
                wordViewResult.postValue(WordViewState.UPDATED)
            } else {
                dictionaryRepository.addWord(wordEntity)
                wordViewResult.postValue(WordViewState.ADDED)
            }
            // A failed sync is ignored; the state is reset either way
            runCatching {
                userRepository.syncData()
            }
            // Posts ADDING to wordViewResult 300 ms later, after the ADDED or UPDATED just posted.
            resetState()
        }
    }

    fun updateViewState(errorMsg: String? = null) {
        viewState.postValue(
            WordViewStateData(
                wordEntity,
                selectedCategories,
                errorMsg = errorMsg,
                state = viewMode
            )
        )
        // The delay lets a result posted just before reach observers, since postValue calls made
        // before the main thread runs collapse into the last one.
        viewModelScope.launch {
            delay(300)
            wordViewResult.postValue(viewMode)
        }
    }

    fun setImageLink(link: String) {
        wordEntity.imageLink = link
        updateViewState()
    }

    fun setName(str: String) {
        wordEntity.name = str
    }

    fun setPronunciation(str: String) {
        wordEntity.pronunciation = str
    }

    fun setExamples(str: String) {
        // Replaces all examples with the single given string.
        wordEntity.examples = listOf(str)
    }

    fun setCategories(categories: List<WordCategoryEntity>) {
        // The entity keeps only the ids, while the full objects are held for the view state.
        wordEntity.category = categories.map { it.id }
        selectedCategories = categories
        updateViewState()
    }

    fun setDefinition(str: String) {
        wordEntity.definition = str
    }

    fun wordHasImage(): Boolean {
        // A link made only of whitespace counts as no image.
        return wordEntity.imageLink.isNotBlank()
    }

    fun setUpdataMode(wordId: Int) {
        viewMode = WordViewState.UPDATING
        setupUpdateMode(wordId)
    }

    private fun setupUpdateMode(wordId: Int) {
        viewModelScope.launch {
            // The mode is already UPDATING here, so with no stored word for the id nothing else
            // changes.
            val newWord = dictionaryRepository.getWordById(wordId) ?: return@launch
            selectedCategories = dictionaryRepository.getCategories(newWord.category)
            wordEntity = newWord
            updateViewState()
        }
    }
}
