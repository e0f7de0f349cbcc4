/*
 * Builds navigation directions from the word details screen: each companion factory wraps its
 * arguments in a private data class that implements NavDirections, reports an action id, and packs
 * its fields into a new Bundle under fixed keys.
 */
package com.ralsanor.dictionary.ui.words.worddetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralsanor.dictionary.R

class WordDetailsFragmentDirections private constructor() {
  private data class ActionWordDetailsFragmentToNavigationAddWord(
    val wordId: Int = -1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_wordDetailsFragment_to_navigation_add_word

    override fun getArguments(): Bundle {
        val result = Bundle()
        // When the caller gives no id, the default -1 is stored under this key.
        result.putInt("wordId", this.wordId)
        return result
      }
  }

  private data class ActionWordDetailsFragmentToNavigationWordList(
    val categoryId: Int = 0,
    val displayName: String = "Words",
    val searchQuery: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_wordDetailsFragment_to_navigation_word_list

    override fun getArguments(): Bundle {
        val result = Bundle()
        // These three key strings must match the ones the word list destination reads.
        result.putInt("category_id", this.categoryId)
        result.putString("display_name", this.displayName)
        // A null searchQuery is still put in the Bundle, stored as a null String value.
        result.putString("searchQuery", this.searchQuery)
        return result
      }
  }

  companion object {
    public fun actionWordDetailsFragmentToNavigationAddWord(wordId: Int = -1): NavDirections =
        ActionWordDetailsFragmentToNavigationAddWord(wordId)

    /**
     * searchQuery has no default, so every caller must pass it explicitly, even as null.
     */
    public fun actionWordDetailsFragmentToNavigationWordList(
      categoryId: Int = 0,
      displayName: String = "Words",
      searchQuery: String?
    ): NavDirections = ActionWordDetailsFragmentToNavigationWordList(categoryId, displayName,
        searchQuery)
  }
}
