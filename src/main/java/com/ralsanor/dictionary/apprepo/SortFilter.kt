/*
 * Orders word lists either by when entries were added or alphabetically.
 */
package com.ralsanor.dictionary.apprepo

enum class SortFilter {
    DATE_ADDED,
    ALPHABETICAL,
}
