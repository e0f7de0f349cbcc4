/*
 * Editing modes ADDING and UPDATING, and the save outcomes ADDED and UPDATED that WordViewModel
 * posts.
 */
package com.ralsanor.dictionary.ui.addword

enum class WordViewState {
    ADDING, UPDATING, ADDED, UPDATED, SYNC
}
