/*
 * Opens the Room database file "shared-dictionary.db", which has five entity tables at schema
 * version 20, and stores list columns through ListConverters. Callers get it by calling
 * SharedDatabase(context), which returns one instance kept in the companion object and builds it
 * on the first call. A stored file at any other schema version is not migrated; its tables are
 * dropped and recreated empty.
 */
package com.ralsanor.dictionary.localdata.database.shareddb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.ralsanor.dictionary.localdata.database.IAppDataBase
import com.ralsanor.dictionary.localdata.database.models.DicCurrentVersion
import com.ralsanor.dictionary.localdata.database.models.DicInfoEntity
import com.ralsanor.dictionary.localdata.database.models.DicItemEntity
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.localdata.database.typeconverters.ListConverters

@Database(
    entities = [DicInfoEntity::class, WordEntity::class, DicItemEntity::class, DicCurrentVersion::class, WordCategoryEntity::class],
    version = 20,
    exportSchema = false
)
@TypeConverters(ListConverters::class)
abstract class SharedDatabase : RoomDatabase(), IAppDataBase {

    companion object {
        private const val dbName: String = "shared-dictionary.db"

        @Volatile
        private var instance: SharedDatabase? = null
        private val LOCK = Any()

        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also {
                instance = it
            }
        }

        private fun buildDatabase(context: Context) =
            Room
                .databaseBuilder(context, SharedDatabase::class.java, dbName)
                .fallbackToDestructiveMigration()
                .addCallback(object : Callback() {
                })
                .build()
    }
}
