/*
 * Loads every category from the repository into observable state and keeps the categories the user
 * has picked in a set, which callers add to, remove from and read back as a list.
 */
package com.ralsanor.dictionary.ui.addword.choosecategory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import kotlinx.coroutines.launch

class CategoryViewModel(private val repository: IDictionaryRepository): BaseViewModel() {
    val categoriesLive = MutableLiveData<List<WordCategoryEntity>>()

    private val selectedCategories = mutableSetOf<WordCategoryEntity>()

    fun getData() {
        // The fetch runs in viewModelScope, so it is cancelled when the view model is cleared, and
        // postValue lets the result reach observers on the main thread.
        viewModelScope.launch {
            val list = repository.getAllCategories()
            categoriesLive.postValue(list)
        }
    }

    fun addSelectedCategory(wordCategoryEntity: WordCategoryEntity) {
        selectedCategories.add(wordCategoryEntity)
    }

    fun removeSelectedCategory(wordCategoryEntity: WordCategoryEntity) {
        // Removal matches by id, so a stored entry with the same id is dropped even if its other
        // fields differ.
        selectedCategories.removeAll { it.id == wordCategoryEntity.id }
    }

    fun getSelectedCategories(): List<WordCategoryEntity> {
        return selectedCategories.toList()
    }
}
