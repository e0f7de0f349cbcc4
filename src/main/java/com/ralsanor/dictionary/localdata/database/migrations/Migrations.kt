/*
 * Room migrations from schema version 4 to 6, which Room runs when it opens an older database.
 * Version 5 fills the order column, and version 6 rebuilds both tables to add a unique name and a
 * status column.
 */
package com.ralsanor.dictionary.localdata.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Seeds order from timeAdded, so existing categories keep sorting by when they were added.
        database.execSQL(
            "UPDATE categories SET \"order\" = timeAdded;"
        )
    }
}

/**
 * SQLite's ALTER TABLE cannot add a UNIQUE constraint, so each table is recreated, filled from the
 * old one, dropped and renamed, in that order.
 */
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `categories_six` (`id` INTEGER NOT NULL, " +
                    "`name` TEXT NOT NULL UNIQUE, `nrWords` INTEGER NOT NULL, `iconName` TEXT NOT NULL, " +
                    "`timeAdded` INTEGER NOT NULL, `order` INTEGER NOT NULL," +
                    "`status` TEXT DEFAULT 'Active' NOT NULL, PRIMARY KEY(`id`))"
        )
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_categories_name_six` ON `categories_six` (`name`)")
        // Every copied row gets status 'Active'; the copy fails if two old categories share a
        // name, since name is now unique.
        database.execSQL("INSERT INTO categories_six(id,name,nrWords,iconName,timeAdded,\"order\",status) SELECT id,name,nrWords,iconName,timeAdded,\"order\",'Active' FROM categories")
        database.execSQL("DROP TABLE categories")
        database.execSQL("ALTER TABLE categories_six RENAME TO categories")

        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `words_six` (`id` INTEGER NOT NULL, " +
                    "`name` TEXT NOT NULL UNIQUE, `pronunciation` TEXT NOT NULL, `definition` TEXT NOT NULL, " +
                    "`examples` TEXT NOT NULL, `category` TEXT NOT NULL, `imageLink` TEXT NOT NULL, " +
                    "`timeAdded` INTEGER NOT NULL,`status` TEXT DEFAULT 'Active' NOT NULL," +
                    " PRIMARY KEY(`id`))"
        )
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_words_name_six` ON `words_six` (`name`)")

        // Same copy for words: every row becomes 'Active', and duplicate names make the insert
        // fail.
        database.execSQL("INSERT INTO words_six(id,name,pronunciation,definition,examples,category,imageLink,timeAdded,status)" +
                " SELECT id,name,pronunciation,definition,examples,category,imageLink,timeAdded,'Active'" +
                " FROM words")
        database.execSQL("DROP TABLE words")
        database.execSQL("ALTER TABLE words_six RENAME TO words")
    }
}
