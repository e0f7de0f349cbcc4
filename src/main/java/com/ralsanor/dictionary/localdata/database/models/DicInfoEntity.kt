/*
 * Room entity for table dic_info holding only an integer primary key id, default 0.
 */
package com.ralsanor.dictionary.localdata.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dic_info")
data class DicInfoEntity(
    @PrimaryKey
    var id: Int = 0
)
