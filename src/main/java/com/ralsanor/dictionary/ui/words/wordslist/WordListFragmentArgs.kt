/*
 * Holds the word list screen's three navigation arguments and converts them to and from a Bundle
 * using the keys category_id, display_name and searchQuery.
 */
package com.ralsanor.dictionary.ui.words.wordslist

import android.os.Bundle
import androidx.navigation.NavArgs

data class WordListFragmentArgs(
  val categoryId: Int = 0,
  val displayName: String = "Words",
  val searchQuery: String?,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("category_id", this.categoryId)
    result.putString("display_name", this.displayName)
    result.putString("searchQuery", this.searchQuery)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WordListFragmentArgs {
      bundle.classLoader = WordListFragmentArgs::class.java.classLoader
      val __categoryId : Int
      // A missing category_id falls back to 0, and a missing display_name falls back to "Words",
      // matching the constructor defaults.
      if (bundle.containsKey("category_id")) {
        __categoryId = bundle.getInt("category_id")
      } else {
        __categoryId = 0
      }
      val __displayName : String?
      if (bundle.containsKey("display_name")) {
        __displayName = bundle.getString("display_name")
        // display_name may be left out, but if the key is present with a null value, fromBundle
        // throws.
        if (__displayName == null) {
          throw IllegalArgumentException("Argument \"display_name\" is marked as non-null but was passed a null value.")
        }
      } else {
        __displayName = "Words"
      }
      val __searchQuery : String?
      if (bundle.containsKey("searchQuery")) {
        __searchQuery = bundle.getString("searchQuery")
      } else {
        throw IllegalArgumentException("Required argument \"searchQuery\" is missing and does not have an android:defaultValue")
      }
      return WordListFragmentArgs(__categoryId, __displayName , __searchQuery)
    }
  }
}
