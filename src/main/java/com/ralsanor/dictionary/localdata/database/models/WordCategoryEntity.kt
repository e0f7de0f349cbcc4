/*
 * Room entity for the categories table: one row per category, unique by name, holding its word
 * count, icon name, sort order and status.
 */
package com.ralsanor.dictionary.localdata.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room does not generate the id, so each insert carries the id the caller sets.
 */
@Entity(tableName = "categories", indices = [Index("name", unique = true)])
data class WordCategoryEntity(
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0,

    @ColumnInfo
    var name: String = "None",

    @ColumnInfo
    var nrWords: Int = 0,

    @ColumnInfo
    var iconName: String = "",

    @ColumnInfo
    var timeAdded: Long = 0,

    @ColumnInfo
    var order: Long = 0,

    @ColumnInfo(defaultValue = "Active")
    var status: String = "Active"
)
