/*
 * Enumerates app actions, some of which the tracker broadcasts to listeners.
 */
package com.ralsanor.dictionary.tracking

enum class AppEvent {
    SIGN_UP, LOGIN, WORD_ADDED, CATEGORY_ADDED, WORD_DELETED, CATEGORY_DELETED,
}
