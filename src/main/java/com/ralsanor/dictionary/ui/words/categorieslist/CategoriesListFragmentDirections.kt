/*
 * Builds the navigation actions that leave the categories list. One goes to the word list with a
 * category id, display name and search text. The other goes to the add-word screen with a word id.
 * Private data classes implement NavDirections by pairing a fixed action id with a Bundle that is
 * built fresh on each getArguments call. The companion functions are the only public way to create
 * them.
 */
package com.ralsanor.dictionary.ui.words.categorieslist

import android.os.Bundle

import androidx.navigation.NavDirections

import com.ralsanor.dictionary.R

class CategoriesListFragmentDirections private constructor() {
    private data class ActionNavigationCategoriesListToNavigationWordList(
        val categoryId: Int = 0,
        val displayName: String = "Words",
        val searchQuery: String?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_navigation_categories_list_to_navigation_word_list

        /**
         * The Bundle keys must match the argument names the destination reads. A null searchQuery
         * is stored as a null string entry, not omitted.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("category_id", this.categoryId)
                result.putString("display_name", this.displayName)
                result.putString("searchQuery", this.searchQuery)
                return result
            }
    }

    private data class ActionNavigationCategoriesListToNavigationAddWord(
            val wordId : Int = -1
    ) : NavDirections{
        override fun getActionId(): Int = R.id.action_navigation_categories_list_to_navigation_add_word

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("wordId", this.wordId)
                return result
            }
    }

    companion object {
        /**
         * searchQuery has no default, so it must always be passed. Callers that skip the earlier
         * parameters must name it, for example searchQuery = null, which yields category 0 and
         * "Words".
         */
        fun actionNavigationCategoriesListToNavigationWordList(categoryId: Int = 0,
                                                               displayName: String = "Words",
                                                               searchQuery: String?): NavDirections =
            ActionNavigationCategoriesListToNavigationWordList(categoryId, displayName, searchQuery)

        /**
         * Calling this with no argument sends wordId -1.
         */
        fun actionNavigationCategoriesListToNavigationAddWord(wordId : Int = -1): NavDirections =
                ActionNavigationCategoriesListToNavigationAddWord(wordId)
    }
}
