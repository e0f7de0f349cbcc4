/*
 * Declares the suspend operations for storing and querying dictionary words and their categories.
 * Besides plain add, update and delete, it has insert-or-update variants that return a Long, text
 * search, random and last-word lookups, and per-category word counts. Word lists default to
 * alphabetical order through SortFilter, and separate calls return all words and categories for
 * syncing. numberOfWords returns a Flow, so callers can observe the count instead of reading it
 * only once.
 */
package com.ralsanor.dictionary.apprepo

import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import kotlinx.coroutines.flow.Flow

interface IDictionaryRepository {
    suspend fun addWord(wordEntity: WordEntity)
    suspend fun addCategory(wordCategoryEntity: WordCategoryEntity): Long
    suspend fun insertOrUpdateCategory(categoryEntity: WordCategoryEntity): Long
    suspend fun addDummyData()
    suspend fun deleteCategory(categoryEntity: WordCategoryEntity)
    /**
     * Nullable, so a missing id can yield null.
     */
    suspend fun getWordById(id: Int): WordEntity?
    suspend fun renameCategory(categoryEntity: WordCategoryEntity, newName: String)
    suspend fun updateWordCategory(wordEntity: WordEntity)
    /**
     * Takes any number of words, so several can be removed in one call.
     */
    suspend fun deleteWord(vararg wordEntity: WordEntity)
    suspend fun updateCateogry(categoryEntity: WordCategoryEntity)
    suspend fun updateWord(wordEntity: WordEntity)
    suspend fun deleteAll()
    suspend fun insertOrUpdateWord(wordEntity: WordEntity): Long
    suspend fun searchWords(searchQuery: String): List<WordEntity>
    suspend fun getCategories(categorieIds: List<Int>): List<WordCategoryEntity>
    suspend fun getAllCategories(): List<WordCategoryEntity>
    /**
     * Nullable, allowing for an empty store.
     */
    suspend fun getRandomWord(): WordEntity?
    suspend fun getLasWord(): WordEntity?
    suspend fun getWordsByCategory(
        categoryId: Int,
        sortFilter: SortFilter = SortFilter.ALPHABETICAL
    ): List<WordEntity>
    suspend fun getAllWords(
        sortFilter: SortFilter = SortFilter.ALPHABETICAL
    ): List<WordEntity>
    suspend fun isDatabaseEmpty(): Boolean
    /**
     * Is suspend and also returns a Flow, so the call must run in a coroutine before the flow can
     * be collected.
     */
    suspend fun numberOfWords(): Flow<Int>
    suspend fun getAllWordsCountCategories(categoryEntity: WordCategoryEntity): Int

    suspend fun getAllWordsForSync(): List<WordEntity>
    suspend fun getAllCategoriesForSync(): List<WordCategoryEntity>
}
