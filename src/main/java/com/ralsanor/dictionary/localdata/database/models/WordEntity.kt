/*
 * Room entity for the words table: one row per word, with text fields, examples, category ids,
 * image link, add time and status.
 */
package com.ralsanor.dictionary.localdata.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Name is unique, and the id comes from the caller rather than Room; the two List fields need type
 * converters to fit in single columns.
 */
@Entity(tableName = "words", indices = [Index("name", unique = true)])
data class WordEntity(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo
    var id: Int = 0,

    @ColumnInfo
    var name: String = "",

    @ColumnInfo
    var pronunciation: String = "",

    @ColumnInfo
    var definition: String = "",

    @ColumnInfo
    var examples: List<String> = emptyList(),

    @ColumnInfo
    var category: List<Int> = emptyList(),

    @ColumnInfo
    var imageLink: String = "",

    @ColumnInfo
    var timeAdded: Long = 0,

    @ColumnInfo(defaultValue = "Active")
    var status: String = "Active"
)
