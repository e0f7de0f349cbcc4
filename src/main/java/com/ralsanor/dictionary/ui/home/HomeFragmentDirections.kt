/*
 * Builds the NavDirections objects for the three navigation actions that leave the home screen: to
 * word details, to the word list, and to add word. The companion functions are the only way to
 * create them. Each one wraps its arguments in a private data class. That class's getActionId
 * returns the action resource, and its getArguments packs the fields into a new Bundle under fixed
 * keys, both of which NavController.navigate reads.
 */
package com.ralsanor.dictionary.ui.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralsanor.dictionary.R

/**
 * The private constructor means nothing can instantiate this class, so every use goes through the
 * companion functions.
 */
class HomeFragmentDirections private constructor() {
  private data class ActionNavigationHomeToWordDetailsFragment(
    val wordId: Int = 0,
    val categoryId: Int = 0,
    val sortId: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_home_to_wordDetailsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("wordId", this.wordId)
      result.putInt("categoryId", this.categoryId)
      result.putInt("sortId", this.sortId)
      return result
    }
  }

  private data class ActionNavigationHomeToNavigationWordList(
    val categoryId: Int = 0,
    val displayName: String = "Words",
    val searchQuery: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_home_to_navigation_word_list

    override fun getArguments(): Bundle {
      val result = Bundle()
      // These keys are snake_case, unlike "wordId" in the other two actions, so the receiving side
      // must read exactly "category_id" and "display_name".
      result.putInt("category_id", this.categoryId)
      result.putString("display_name", this.displayName)
      // searchQuery is nullable, and putString stores a null value under the key as it is.
      result.putString("searchQuery", this.searchQuery)
      return result
    }
  }

  private data class ActionNavigationHomeToNavigationAddWord(
    val wordId: Int = -1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_home_to_navigation_add_word

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("wordId", this.wordId)
      return result
    }
  }

  companion object {
    fun actionNavigationHomeToWordDetailsFragment(
      wordId: Int = 0,
      categoryId: Int = 0,
      sortId: Int = 0
    ): NavDirections = ActionNavigationHomeToWordDetailsFragment(wordId, categoryId, sortId)

    /**
     * searchQuery has no default, so every caller must supply it, even as null, usually as a named
     * argument after the defaulted ones.
     */
    fun actionNavigationHomeToNavigationWordList(
      categoryId: Int = 0,
      displayName: String = "Words",
      searchQuery: String?
    ): NavDirections = ActionNavigationHomeToNavigationWordList(categoryId, displayName,
        searchQuery)

    fun actionNavigationHomeToNavigationAddWord(wordId: Int = -1): NavDirections =
        ActionNavigationHomeToNavigationAddWord(wordId)
  }
}
