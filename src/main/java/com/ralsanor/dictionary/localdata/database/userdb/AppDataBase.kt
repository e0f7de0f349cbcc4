/*
 * Opens the user's Room database file "dictionary.db", which has four entity tables at schema
 * version 6 and the same list converters. It is reached through the same lazily built,
 * lock-guarded singleton used by the shared database. Unlike that database, upgrades run explicit
 * migrations, so stored user data is kept.
 */
package com.ralsanor.dictionary.localdata.database.userdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.ralsanor.dictionary.localdata.database.IAppDataBase
import com.ralsanor.dictionary.localdata.database.migrations.MIGRATION_4_5
import com.ralsanor.dictionary.localdata.database.migrations.MIGRATION_5_6
import com.ralsanor.dictionary.localdata.database.models.DicInfoEntity
import com.ralsanor.dictionary.localdata.database.models.DicItemEntity
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.localdata.database.typeconverters.ListConverters

@Database(
    entities = [DicInfoEntity::class, WordEntity::class, DicItemEntity::class, WordCategoryEntity::class],
    version = 6,
    exportSchema = false
)
@TypeConverters(ListConverters::class)
abstract class AppDataBase : RoomDatabase(), IAppDataBase {

    companion object {
        private const val dbName: String = "dictionary.db"

        @Volatile
        private var instance: AppDataBase? = null
        private val LOCK = Any()

        /**
         * The same double-checked locking as the shared database: an unlocked fast path, and a
         * second check under LOCK so that only one instance is built.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also {
                instance = it
            }
        }

        private fun buildDatabase(context: Context) =
            Room
                .databaseBuilder(context, AppDataBase::class.java, dbName)
                .addMigrations(MIGRATION_4_5, MIGRATION_5_6)
                .addCallback(object : Callback() {
                })
                .build()
    }
}
