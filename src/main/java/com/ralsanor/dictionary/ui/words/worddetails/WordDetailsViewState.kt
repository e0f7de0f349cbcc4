/*
 * Model states; the view model sets DELETED once a word is removed.
 */
package com.ralsanor.dictionary.ui.words.worddetails

enum class WordDetailsViewState{ SHOWING, DELETED, SYNC
}
