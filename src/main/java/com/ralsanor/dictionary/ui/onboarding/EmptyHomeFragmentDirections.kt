/*
 * Builds NavDirections objects for the actions leaving the empty home fragment, pairing each
 * action id with its arguments. The private constructor means callers use the companion factories.
 * The word-list and add-word actions carry their arguments in private data classes, which write
 * them into a Bundle under fixed keys. The other four actions use ActionOnlyNavDirections and
 * carry no arguments.
 */
package com.ralsanor.dictionary.ui.onboarding

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralsanor.dictionary.R

class EmptyHomeFragmentDirections private constructor() {
  /**
   * As data classes, two directions with equal arguments compare equal.
   */
  private data class ActionEmptyHomeFragmentToNavigationWordList(
    val categoryId: Int = 0, 
    val displayName: String = "Words", 
    val searchQuery: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_emptyHomeFragment_to_navigation_word_list

    @SuppressLint("Assert")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // These keys must match the argument names the destination reads. category_id and
        // display_name use underscores but searchQuery does not, and a null searchQuery is stored
        // as a null string.
        result.putInt("category_id", this.categoryId)
        result.putString("display_name", this.displayName)
        result.putString("searchQuery", this.searchQuery)
        return result
      }
  }

  private data class ActionEmptyHomeFragmentToNavigationAddWord(
    val wordId: Int = -1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_emptyHomeFragment_to_navigation_add_word

    @SuppressLint("Assert")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Holds -1 unless the caller passes a word id.
        result.putInt("wordId", this.wordId)
        return result
      }
  }

  companion object {
    /**
     * searchQuery has no default, so callers must pass it, possibly null. categoryId and
     * displayName may be left out.
     */
    fun actionEmptyHomeFragmentToNavigationWordList(
      categoryId: Int = 0,
      displayName: String = "Words",
      searchQuery: String?
    ): NavDirections = ActionEmptyHomeFragmentToNavigationWordList(categoryId, displayName, searchQuery)

    fun actionEmptyHomeFragmentToNavigationAddWord(wordId: Int = -1): NavDirections =
        ActionEmptyHomeFragmentToNavigationAddWord(wordId)

    fun actionEmptyHomeFragmentToNavigationCategoriesList(): NavDirections = ActionOnlyNavDirections(R.id.action_emptyHomeFragment_to_navigation_categories_list)

    fun actionEmptyHomeFragmentToNavigationMiniDictionary(): NavDirections = ActionOnlyNavDirections(R.id.action_emptyHomeFragment_to_navigation_mini_dictionary)

    fun actionEmptyHomeFragmentToNavigationHome(): NavDirections = ActionOnlyNavDirections(R.id.action_emptyHomeFragment_to_navigation_home)

    fun actionEmptyHomeFragmentToNavigationProfile(): NavDirections = ActionOnlyNavDirections(R.id.action_emptyHomeFragment_to_navigation_profile)
  }
}
