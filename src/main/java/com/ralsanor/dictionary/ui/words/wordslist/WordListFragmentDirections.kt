/*
 * Builds navigation requests from the word list screen. The companion functions wrap their
 * arguments in private data classes, and each class gives the navigation component a Bundle and an
 * action id.
 */
package com.ralsanor.dictionary.ui.words.wordslist

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralsanor.dictionary.R

class WordListFragmentDirections private constructor() {
  companion object {
    /**
     * Any id the caller leaves out defaults to 0. Each value goes into the Bundle under its
     * parameter's name.
     */
    fun actionNavigationWordListToWordDetailsFragment(
        wordId: Int = 0,
        categoryId: Int = 0,
        sortId: Int = 0
    ): NavDirections =
        ActionNavigationWordListToWordDetailsFragment(wordId, categoryId, sortId)

    /**
     * If no id is given, wordId defaults to -1. It reaches the add-word destination under the key
     * "wordId".
     */
    fun actionNavigationWordListToNavigationAddWord(wordId: Int = -1): NavDirections =
        ActionNavigationWordListToNavigationAddWord(wordId)
  }

  /**
   * As a data class, two requests with equal ids compare equal.
   */
  private data class ActionNavigationWordListToWordDetailsFragment(
    val wordId: Int = 0,
    val categoryId: Int = 0,
    val sortId: Int = 0
  ) : NavDirections {
    /**
     * A new Bundle is built on every call. Its keys must match the argument names the destination
     * reads.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("wordId", this.wordId)
      result.putInt("categoryId", this.categoryId)
      result.putInt("sortId", this.sortId)
      return result
    }

    override fun getActionId(): Int = R.id.action_navigation_word_list_to_wordDetailsFragment
  }

  private data class ActionNavigationWordListToNavigationAddWord(
    val wordId: Int = -1
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("wordId", this.wordId)
      return result
    }

    override fun getActionId(): Int = R.id.action_navigation_word_list_to_navigation_add_word
  }
}
