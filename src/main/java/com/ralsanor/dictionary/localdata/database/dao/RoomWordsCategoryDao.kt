/*
 * Room queries over the categories table: reads, search, inserts, updates, deletes, and in-place
 * changes to each category's nrWords count. Each count change is a single SQL update, so callers
 * need not read the row first.
 */
package com.ralsanor.dictionary.localdata.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity

@Dao
interface RoomWordsCategoryDao {
    @Query("SELECT * FROM categories")
    suspend fun getAll(): List<WordCategoryEntity>

    /**
     * Sorted by order, highest first; order is quoted because it is an SQL keyword.
     */
    @Query("SELECT * FROM categories ORDER BY `order` DESC")
    suspend fun getAllForSync(): List<WordCategoryEntity>

    @Query("SELECT * FROM categories WHERE id in (:ids)")
    suspend fun getCategoriesWithIds(ids: List<Int>): List<WordCategoryEntity>

    @Query("SELECT COUNT(id) FROM categories")
    suspend fun getNrCategories(): Int

    /**
     * LIKE matches the pattern exactly as passed, so any wildcards such as % must be in the
     * argument.
     */
    @Query("SELECT * FROM categories WHERE name LIKE :search")
    suspend fun searchCategories(search: String): List<WordCategoryEntity>

    /**
     * A row that clashes on id or on the unique name is skipped, and its entry in the returned
     * list is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(vararg wordCategoryEntity: WordCategoryEntity): List<Long>

    @Delete
    suspend fun deleteCategory(categoryEntity: WordCategoryEntity)

    @Query("DELETE FROM categories")
    suspend fun deleteAll()

    @Update
    suspend fun updateCategory(categoryEntity: WordCategoryEntity)

    /**
     * An id with no matching row updates nothing and raises no error.
     */
    @Query("UPDATE categories SET nrWords = nrWords + 1 WHERE id = :categoryId")
    suspend fun incrementWordCount(categoryId: Int)

    @Query("UPDATE categories SET nrWords = nrWords - 1 WHERE id = :categoryId")
    suspend fun decreemntWordCount(categoryId: Int)

    @Query("UPDATE categories SET nrWords = :nr WHERE id = :id")
    suspend fun setCategoryNrWords(id: Int, nr: Int)

}
