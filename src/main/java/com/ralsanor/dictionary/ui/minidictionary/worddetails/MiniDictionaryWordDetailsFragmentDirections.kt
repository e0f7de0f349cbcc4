/*
 * Builds the navigation action from the word-details screen to the word-list screen. The companion
 * factory wraps categoryId and displayName in a private NavDirections, and its getArguments puts
 * them in a Bundle under "categoryId" and "displayName". The private constructor leaves the
 * factory as the only entry point.
 */
package com.ralsanor.dictionary.ui.minidictionary.worddetails

import android.os.Bundle

import androidx.navigation.NavDirections

import com.ralsanor.dictionary.R

class MiniDictionaryWordDetailsFragmentDirections private constructor() {
  private data class ActionMiniDictionaryWordDetailsFragmentToMiniDictionaryWordListFragment(
    val categoryId: Int = 0,
    val displayName: String = "Words"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_miniDictionaryWordDetailsFragment_to_miniDictionaryWordListFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("categoryId", this.categoryId)
        result.putString("displayName", this.displayName)
        return result
      }
  }

  companion object {
    /**
     * Called with no arguments, this gives the destination categoryId 0 and displayName "Words".
     */
    fun actionMiniDictionaryWordDetailsFragmentToMiniDictionaryWordListFragment(
      categoryId: Int = 0,
      displayName: String = "Words"
    ): NavDirections =
        ActionMiniDictionaryWordDetailsFragmentToMiniDictionaryWordListFragment(categoryId,
        displayName)
  }
}
