/*
 * Gives access to the two Room DAOs, one for words and one for word categories.
 */
package com.ralsanor.dictionary.localdata.database

import com.ralsanor.dictionary.localdata.database.dao.RoomWordsCategoryDao
import com.ralsanor.dictionary.localdata.database.dao.RoomWordsDao

interface IAppDataBase {
    fun wordsDao(): RoomWordsDao
    fun wordsCategoriesDao(): RoomWordsCategoryDao
}
