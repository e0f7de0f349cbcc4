/*
 * Room queries over the words table: reads, search, newest-first ordering, a random pick, inserts,
 * updates and deletes. Only getNrWords is a Flow; the rest are one-shot suspend calls.
 */
package com.ralsanor.dictionary.localdata.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RoomWordsDao {
    @Query("SELECT * FROM words")
    suspend fun getAll(): List<WordEntity>

    @Query("SELECT * FROM words")
    suspend fun getAllForSync(): List<WordEntity>

    /**
     * Room re-runs this count and emits again whenever the words table changes.
     */
    @Query("SELECT COUNT(id) FROM words")
    fun getNrWords(): Flow<Int>

    @Query("SELECT * FROM words WHERE id = :wordId")
    suspend fun getWordById(wordId: Int): WordEntity

    /**
     * LIKE adds no wildcards, so any % must already be in search.
     */
    @Query("SELECT * FROM words WHERE name LIKE :search")
    suspend fun searchWords(search: String): List<WordEntity>

    @Query("SELECT * FROM words ORDER BY `timeAdded` DESC")
    suspend fun getWordOrderedLastAdded(): List<WordEntity>

    /**
     * A row whose id or unique name already exists is skipped, with -1 in the result.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(vararg wordEntity: WordEntity): List<Long>

    @Delete
    suspend fun delete(wordEntity: WordEntity)

    @Query("DELETE FROM words")
    suspend fun deleteAll()

    @Update
    suspend fun update(wordEntity: WordEntity)

    /**
     * Returns a list of at most one word, the newest by timeAdded, or an empty list when there are
     * no words.
     */
    @Query("SELECT * FROM words ORDER BY `timeAdded` DESC LIMIT 1")
    suspend fun getLastWord(): List<WordEntity>

    /**
     * Null when the table has no rows.
     */
    @Query("SELECT * FROM words ORDER BY RANDOM() LIMIT 1")
    suspend fun getRandomWord(): WordEntity?
}
