/*
 * Carries the word-details screen's navigation arguments into and out of a Bundle. toBundle writes
 * all four values under their key strings, and fromBundle reads them back under the same keys.
 * wordId and categoryId are required, while lastpos and pos fall back to 0.
 */
package com.ralsanor.dictionary.ui.minidictionary.worddetails

import android.os.Bundle

import androidx.navigation.NavArgs

data class MiniDictionaryWordDetailsFragmentArgs(
  val wordId: Long,
  val categoryId: Long,
  val lastpos: Int = 0,
  val pos: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("wordId", this.wordId)
    result.putLong("categoryId", this.categoryId)
    result.putInt("lastpos", this.lastpos)
    result.putInt("pos", this.pos)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MiniDictionaryWordDetailsFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(MiniDictionaryWordDetailsFragmentArgs::class.java.classLoader)
      val __wordId : Long
      if (bundle.containsKey("wordId")) {
        __wordId = bundle.getLong("wordId")
      } else {
        // A bundle without wordId fails here instead of getting a default id, so every caller must
        // put it.
        throw IllegalArgumentException("Required argument \"wordId\" is missing and does not have an android:defaultValue")
      }
      val __categoryId : Long
      if (bundle.containsKey("categoryId")) {
        __categoryId = bundle.getLong("categoryId")
      } else {
        throw IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue")
      }
      val __lastpos : Int
      if (bundle.containsKey("lastpos")) {
        __lastpos = bundle.getInt("lastpos")
      } else {
        // A missing lastpos becomes 0, the same as the constructor default, so Args(5, 2) survives
        // a toBundle and fromBundle round trip as lastpos 0, pos 0.
        __lastpos = 0
      }
      val __pos : Int
      if (bundle.containsKey("pos")) {
        __pos = bundle.getInt("pos")
      } else {
        __pos = 0
      }
      return MiniDictionaryWordDetailsFragmentArgs(__wordId, __categoryId, __lastpos, __pos)
    }
  }
}
