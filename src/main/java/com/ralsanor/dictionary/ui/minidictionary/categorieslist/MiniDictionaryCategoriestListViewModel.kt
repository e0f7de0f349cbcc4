/*
 * Builds the word category list for the mini dictionary screen and publishes it through LiveData.
 * getData reads the categories, the user's admin flag and the total word count in one coroutine.
 * It then puts an "All words" entry ahead of the categories, which are sorted by name.
 */
package com.ralsanor.dictionary.ui.minidictionary.categorieslist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.localdata.ICategoryIconsProvider
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import com.ralsanor.dictionary.ui.words.categorieslist.CategoryViewData

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

/**
 * ViewModel to help in listing categories of words
 */
class MiniDictionaryCategoriestListViewModel(
    private val repo: IDictionaryRepository,
    private val iconsProvider: ICategoryIconsProvider,
    private val userRepo: IUserRepository
) : BaseViewModel() {

    /**
     * Filled with postValue on each getData call and stays empty until the first call finishes.
     */
    val categoriesListLive: MutableLiveData<List<CategoryViewData>> = MutableLiveData()
    /**
     * Reused on every call, with nrWords overwritten by the current total word count.
     */
    private val categoryAll: WordCategoryEntity =
        WordCategoryEntity(-1, "All words", 0, "open_book", 0L)

    fun getData() {
        viewModelScope.launch {
            // Get categories
            val categories =
                repo.getAllCategories().sortedBy { it.name }
            // Get if current user is admin of the application
            val isAdmin = userRepo.isAdmin()

            // Get number of words and create app word category (for simplicity)
            categoryAll.nrWords = repo.numberOfWords().first()

            // The "All words" entry always comes first and always gets false for the final flag,
            // whatever isAdmin is.
            val vList = mutableListOf(
                CategoryViewData(
                    categoryAll,
                    iconsProvider.getIconIdByName(categoryAll.iconName),
                    R.color.all_words_category_color,
                    false
                )
            )

            // Unlike the fixed "All words" color, each category's background color comes from its
            // icon name.
            vList.addAll(categories.map {
                CategoryViewData(
                    it,
                    iconsProvider.getIconIdByName(it.iconName),
                    iconsProvider.getIconBackgroundColor(it.iconName),
                    isAdmin
                )
            })

            // Post data to LiveData
            categoriesListLive.postValue(vList)

        }
    }


}
