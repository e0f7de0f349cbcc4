/*
 * Room column converters: List<String> is stored as one text value joined by newlines, and
 * List<Int> is stored as JSON array text written and read by Gson.
 */
package com.ralsanor.dictionary.localdata.database.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListConverters {
    val gson = Gson()

    /**
     * An empty list is stored as "" and reads back empty. Elements must not contain newlines.
     */
    @TypeConverter
    fun fromString(value: String): List<String> =
        if (value.isEmpty()) emptyList() else value.split("\n")

    /**
     * For example, ["a", "b"] is stored as "a\nb", and an empty list is stored as "".
     */
    @TypeConverter
    fun fromStringList(value: List<String>): String =
        value.joinToString("\n")

    @TypeConverter
    fun intListFromString(value: String): List<Int> {
        // The TypeToken keeps the List<Int> element type at runtime, so Gson builds a list of Int.
        // For example, "[1,2,3]" reads back as [1, 2, 3], and listOf(1, 2) is written as "[1,2]".
        val typeToken = object : TypeToken<List<Int>>() {}.type
        return gson.fromJson(value, typeToken)
    }

    @TypeConverter
    fun intListToString(value: List<Int>): String {
        return gson.toJson(value)
    }
}
