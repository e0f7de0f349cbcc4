/*
 * Stores words and categories in the local database through IAppDataBase's word and category DAOs,
 * setting timestamps, ids and "Deleted" status markers on entities before each write, and
 * reporting adds and deletes to an optional event tracker. Adding or deleting a word also changes
 * the stored word count of every category id the word lists, which keeps those counters in step
 * with the word table; the update and insert-or-update paths leave the counters alone.
 * Alphabetical sorting and category filtering are done in memory on lists the DAO returns, while
 * date ordering for all words comes from the DAO query.
 */
package com.ralsanor.dictionary.apprepo

import com.ralsanor.dictionary.extensions.now
import com.ralsanor.dictionary.localdata.database.IAppDataBase
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.tracking.IAppEventTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * When eventTracker is null, every report call is skipped through the safe call and the database
 * work still runs.
 */
class DictionaryRepository(
    private val appDataBase: IAppDataBase,
    private val eventTracker: IAppEventTracker? = null
) :
    IDictionaryRepository {

    /**
     * Each id in the word's category list is incremented once, so a list that holds the same id
     * twice raises that counter twice.
     */
    private suspend fun incrementCategoryWordCount(wordEntity: WordEntity) {
        wordEntity.category.forEach { id ->
            appDataBase.wordsCategoriesDao().incrementWordCount(id)
        }
    }

    private suspend fun decrementCategoryWordCount(wordEntity: WordEntity) {
        wordEntity.category.forEach { id ->
            appDataBase.wordsCategoriesDao().decreemntWordCount(id)
        }
    }

    override suspend fun addWord(wordEntity: WordEntity) {
        // Names are trimmed before storage, so " cat " is stored as "cat".
        wordEntity.name = wordEntity.name.trim()
        // A timeAdded of 0 counts as unset and gets the current time; any other value is kept.
        if (wordEntity.timeAdded == 0L) {
            wordEntity.timeAdded = now()
        }

        // An id of 0 counts as unassigned; toInt keeps only the low 32 bits of the millisecond
        // clock.
        if (wordEntity.id == 0) {
            wordEntity.id = System.currentTimeMillis().toInt()
        }

        appDataBase.wordsDao().insertAll(wordEntity)

        // Counters are raised only after insertAll returns without throwing.
        incrementCategoryWordCount(wordEntity)

        eventTracker?.reportWordAdded()
    }

    /**
     * Lowercasing the key makes the order case-insensitive, so "apple" sorts before "Banana".
     */
    override suspend fun getAllWordsForSync(): List<WordEntity> =
        appDataBase.wordsDao().getAllForSync().sortedBy {
            it.name.lowercase()
        }

    /**
     * Counts by scanning every word rather than reading the stored category counter, and returns 0
     * when no word lists the category.
     */
    override suspend fun getAllWordsCountCategories(categoryEntity: WordCategoryEntity): Int {
        var nr = 0
        val words = appDataBase.wordsDao().getAll()
        words.forEach {
            if (it.category.contains(categoryEntity.id)) {
                nr++
            }
        }
        return nr
    }

    override suspend fun getAllWords(sortFilter: SortFilter): List<WordEntity> {
        return when (sortFilter) {
            SortFilter.ALPHABETICAL -> appDataBase.wordsDao().getAll()
                .sortedBy {
                    it.name.lowercase()
                }
            SortFilter.DATE_ADDED -> appDataBase.wordsDao().getWordOrderedLastAdded()
        }

    }

    /**
     * The event is reported before any write, so it is sent even if the insert then throws.
     */
    override suspend fun addCategory(wordCategoryEntity: WordCategoryEntity): Long {
        eventTracker?.reportCategoryAdded()
        wordCategoryEntity.timeAdded = now()
        // order copies timeAdded, so each new category gets an order value equal to its creation
        // time.
        wordCategoryEntity.order = wordCategoryEntity.timeAdded

        if (wordCategoryEntity.id == 0) {
            wordCategoryEntity.id = System.currentTimeMillis().toInt()
        }

        // Returns the first element of the list that insertAll gives back.
        return appDataBase.wordsCategoriesDao().insertAll(wordCategoryEntity).first()
    }

    override suspend fun getAllCategories(): List<WordCategoryEntity> {
        return appDataBase.wordsCategoriesDao().getAll()
    }

    override suspend fun getAllCategoriesForSync(): List<WordCategoryEntity> {
        return appDataBase.wordsCategoriesDao().getAllForSync()
    }

    override suspend fun getCategories(categorieIds: List<Int>): List<WordCategoryEntity> {
        return appDataBase.wordsCategoriesDao().getCategoriesWithIds(categorieIds)
    }

    /**
     * Marks the category "Deleted" and refreshes timeAdded before handing it to deleteCategory;
     * word counts and the words that list this category are not changed here.
     */
    override suspend fun deleteCategory(categoryEntity: WordCategoryEntity) {
        eventTracker?.reportCategoryDeleted()
        categoryEntity.status = "Deleted"
        categoryEntity.timeAdded = now()
        appDataBase.wordsCategoriesDao().deleteCategory(categoryEntity)
    }

    override suspend fun getWordsByCategory(
        categoryId: Int,
        sortFilter: SortFilter
    ): List<WordEntity> {
        // Filtering is done in memory over every word loaded from the DAO.
        val result = appDataBase.wordsDao().getAll().filter {
            it.category.contains(categoryId)
        }
        // ALPHABETICAL trims and lowercases names; any other filter sorts by timeAdded with the
        // newest first.
        return if (sortFilter == SortFilter.ALPHABETICAL) {
            result.sortedBy {
                it.name.trim().lowercase()
            }
        } else {
            result.sortedByDescending {
                it.timeAdded
            }
        }

    }

    /**
     * The deletion is reported once per call, whatever the number of entities passed, including
     * none.
     */
    override suspend fun deleteWord(vararg wordEntity: WordEntity) {
        eventTracker?.reportWordDeleted()

        wordEntity.forEach {
            it.status = "Deleted"

            appDataBase.wordsDao().delete(it)

            // Counters are lowered only after the DAO delete for that entity returns.
            decrementCategoryWordCount(it)
        }
    }

    override suspend fun updateWord(wordEntity: WordEntity) {
        // Refreshing timeAdded on every update moves the word to the front of date-sorted category
        // lists.
        wordEntity.timeAdded = System.currentTimeMillis()
        appDataBase.wordsDao().update(wordEntity)
    }

    override suspend fun updateWordCategory(
        wordEntity: WordEntity
    ) {
        // Writes the entity as given, with no timestamp change and no counter change.
        appDataBase.wordsDao().update(wordEntity)
    }

    override suspend fun numberOfWords(): Flow<Int> {
        return appDataBase.wordsDao().getNrWords()
    }

    override suspend fun getLasWord(): WordEntity? {
        // Yields null when getLastWord returns an empty list.
        return appDataBase.wordsDao().getLastWord().firstOrNull()
    }

    override suspend fun getRandomWord(): WordEntity? {
        return appDataBase.wordsDao().getRandomWord()
    }

    /**
     * Unlike updateCateogry, renaming leaves timeAdded unchanged.
     */
    override suspend fun renameCategory(categoryEntity: WordCategoryEntity, newName: String) {
        categoryEntity.name = newName

        appDataBase.wordsCategoriesDao().updateCategory(categoryEntity)
    }

    override suspend fun updateCateogry(categoryEntity: WordCategoryEntity) {
        categoryEntity.timeAdded = System.currentTimeMillis()
        appDataBase.wordsCategoriesDao().updateCategory(categoryEntity)
    }

    override suspend fun getWordById(id: Int): WordEntity {
        return appDataBase.wordsDao().getWordById(id)
    }

    override suspend fun isDatabaseEmpty(): Boolean {
        val wordCount = appDataBase.wordsDao().getNrWords()
        val categoryCount = appDataBase.wordsCategoriesDao().getNrCategories()

        // True only when both counts are 0; the word count is read as the first value the Flow
        // emits.
        return (wordCount.first() + categoryCount) == 0
    }

    override suspend fun insertOrUpdateCategory(categoryEntity: WordCategoryEntity): Long {
        // If the name search finds a category, its id is returned and nothing is written, so the
        // other fields of the passed entity are not stored; unlike addCategory, no timestamp,
        // order or id is set before insert.
        val category = appDataBase.wordsCategoriesDao().searchCategories(categoryEntity.name)
            .firstOrNull()

        if (category != null) {
            return category.id.toLong()
        }
        return appDataBase.wordsCategoriesDao().insertAll(categoryEntity).first()

    }

    /**
     * Same rule as for categories: an existing match wins, and neither the counters nor the
     * tracker are touched.
     */
    override suspend fun insertOrUpdateWord(wordEntity: WordEntity): Long {
        val word = appDataBase.wordsDao().searchWords(wordEntity.name).firstOrNull()

        if (word != null) {
            return word.id.toLong()
        }
        return appDataBase.wordsDao().insertAll(wordEntity).first()
    }

    /**
     * Categories are cleared before words.
     */
    override suspend fun deleteAll() {
        appDataBase.wordsCategoriesDao().deleteAll()
        appDataBase.wordsDao().deleteAll()
    }

    override suspend fun addDummyData() {
        // Inserts 18 fixed words directly, bypassing addWord, so none are trimmed, given ids or
        // timestamps, counted in categories or reported.
        appDataBase.wordsDao().insertAll(
            WordEntity(
                name = "test",
                definition = "test"
            ),
            WordEntity(
                name = "test2",
                definition = "test"
            ),
            WordEntity(
                name = "test3",
                definition = "test"
            ),
            WordEntity(
                name = "tes4",
                definition = "test"
            ),
            WordEntity(
                name = "test5",
                definition = "test"
            ),
            WordEntity(
                name = "test6",
                definition = "test"
            ),
            WordEntity(
                name = "test7",
                definition = "test"
            ),
            WordEntity(
                name = "test8",
                definition = "test"
            ),
            WordEntity(
                name = "test9",
                definition = "test"
            ),
            WordEntity(
                name = "test10",
                definition = "test"
            ),
            WordEntity(
                name = "test11",
                definition = "test"
            ),
            WordEntity(
                name = "test12",
                definition = "test"
            ),
            WordEntity(
                name = "test13",
                definition = "test"
            ),
            WordEntity(
                name = "test14",
                definition = "test"
            ),
            WordEntity(
                name = "test15",
                definition = "test"
            ),
            WordEntity(
                name = "test16",
                definition = "test"
            ),
            WordEntity(
                name = "test17",
                definition = "test"
            ),
            WordEntity(
                name = "test18",
                definition = "test"
            )
        )
    }

    /**
     * The query reaches the DAO unchanged, with no trimming.
     */
    override suspend fun searchWords(searchQuery: String): List<WordEntity> {
        return appDataBase.wordsDao().searchWords(searchQuery)
    }
}
