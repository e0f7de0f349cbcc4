/*
 * Carries the add-word screen's navigation argument, a word id, to and from a Bundle under the key
 * "wordId", with -1 as the default.
 */
package com.ralsanor.dictionary.ui.addword

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class AddWordFragmentArgs(
  val wordId: Int = -1
) : NavArgs {
  @Suppress("CanBeVal", "DEPRECATION")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("wordId", this.wordId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddWordFragmentArgs {
      bundle.classLoader = AddWordFragmentArgs::class.java.classLoader
      val __wordId : Int
      // A missing key gives -1 here, instead of the 0 that getInt would return.
      if (bundle.containsKey("wordId")) {
        __wordId = bundle.getInt("wordId")
      } else {
        __wordId = -1
      }
      return AddWordFragmentArgs(__wordId)
    }
  }
}
