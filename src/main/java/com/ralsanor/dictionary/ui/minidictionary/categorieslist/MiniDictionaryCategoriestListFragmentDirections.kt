/*
 * Builds the NavDirections for the single action from the mini dictionary categories screen to its
 * word list. It packs categoryId and displayName into a Bundle under camelCase keys, and the
 * companion function is the only way to create it.
 */
package com.ralsanor.dictionary.ui.minidictionary.categorieslist

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralsanor.dictionary.R

class MiniDictionaryCategoriestListFragmentDirections private constructor() {
  private data class
      ActionNavigationMiniDictionaryToMiniDictionaryWordListFragment(
    val categoryId: Int = 0,
    val displayName: String = "Words"
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_navigation_mini_dictionary_to_miniDictionaryWordListFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // These keys differ from the home action's "category_id" and "display_name", so each
      // destination must read its own spelling.
      result.putInt("categoryId", this.categoryId)
      result.putString("displayName", this.displayName)
      return result
    }
  }

  companion object {
    fun actionNavigationMiniDictionaryToMiniDictionaryWordListFragment(
      categoryId: Int = 0,
      displayName: String = "Words"
    ): NavDirections = ActionNavigationMiniDictionaryToMiniDictionaryWordListFragment(categoryId,
        displayName)
  }
}
