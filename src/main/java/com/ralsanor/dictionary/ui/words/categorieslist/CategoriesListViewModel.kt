/*
 * Builds the list of word categories for display, putting a synthetic "All words" entry first, and
 * handles deleting, renaming and reordering categories. Delete and rename change the local
 * repository, then attempt a cloud sync, then call getData to rebuild the list and publish it
 * through categoriesListLive. updateOrder only saves the new order and does not republish the
 * list.
 */
package com.ralsanor.dictionary.ui.words.categorieslist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.localdata.ICategoryIconsProvider
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import com.ralsanor.dictionary.remoteapi.sync.IFirebaseDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class CategoriesListViewModel(
    private val repo: IDictionaryRepository,
    private val userRepository: IUserRepository,
    private val iconsProvider: ICategoryIconsProvider,
    private val firebaseRepo: IFirebaseDatabase,
) : BaseViewModel() {

    val categoriesListLive = MutableLiveData<List<CategoryViewData>>()
    /**
     * A single entity kept for the ViewModel's lifetime; getData overwrites its nrWords on each
     * call rather than creating a new one.
     */
    private val categoryAll =
        WordCategoryEntity(-1, "All words", 0, "open_book", 0L)

    fun getData() {
        viewModelScope.launch {
            // Categories are sorted by ascending order. Each entity's nrWords is filled in place
            // by its own count query, so there is one repository call per category.
            val categories = repo.getAllCategories().sortedBy { it.order }.map {
                it.nrWords = repo.getAllWordsCountCategories(it)
                it
            }.toMutableList()

            // first() reads only the current total and stops collecting, so later changes reach
            // the list only when getData runs again.
            val allWordsCount = repo.numberOfWords().first()
            categoryAll.nrWords = allWordsCount
            val iconResId = iconsProvider.getIconIdByName(categoryAll.iconName)
            // The "All words" entry uses a fixed colour, while stored categories get theirs from
            // the icons provider by icon name.
            val iconBackgroundColorResId = R.color.all_words_category_color
            val newList = listOf(
                CategoryViewData(
                    categoryAll,
                    iconResId,
                    iconBackgroundColorResId
                ),
            ).toMutableList()

            // Stored categories follow the "All words" entry in their sorted order.
            newList += categories.map {
                val iconId = iconsProvider.getIconIdByName(it.iconName)
                val iconBackgroundColor = iconsProvider.getIconBackgroundColor(it.iconName)
                CategoryViewData(it, iconId, iconBackgroundColor)
            }

            categoriesListLive.postValue(newList)
        }
    }

    fun deleteCategory(categoryViewData: CategoryViewData) {
        viewModelScope.launch {
            repo.deleteCategory(categoryViewData.categoryEntity)
            // The list reloads whether or not the cloud delete and the sync succeed; the category
            // is gone from the device either way.
            runCatching {
                firebaseRepo.deleteCategory(categoryViewData.categoryEntity)
                userRepository.syncData()
            }
            getData()
        }
    }

    fun renamteCategory(categoryViewData: CategoryViewData, newName: String) {
        viewModelScope.launch {
            repo.renameCategory(categoryViewData.categoryEntity, newName)
            // A failed sync is ignored, so the rename still counts locally and the list reloads.
            runCatching { userRepository.syncData() }
            getData()
        }
    }

    fun updateOrder(item: WordCategoryEntity, nextItem: WordCategoryEntity?) {
        viewModelScope.launch {
            // Places the item halfway between nextItem and the category before it (orders 400 and
            // 500 give 450), so an item moved there earlier keeps its place; with no next item,
            // the current time in milliseconds sorts it after the existing orders.
            val newOrder = nextItem?.let { next ->
                val before = repo.getAllCategories().filter { it.id != item.id && it.order < next.order }.maxOfOrNull { it.order }
                ((before ?: (next.order - 2)) + next.order) / 2
            } ?: System.currentTimeMillis()
            // With no category before nextItem, the order becomes one less than nextItem's: a next
            // order of 500 gives (498 + 500) / 2 = 499.
            item.order = newOrder
            repo.updateCateogry(item)
        }
    }
}
