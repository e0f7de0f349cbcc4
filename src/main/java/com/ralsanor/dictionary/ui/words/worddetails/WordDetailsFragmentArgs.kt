/*
 * Holds the three integer navigation arguments of the word details screen and converts them to and
 * from a Bundle under the keys "wordId", "categoryId" and "sortId". An absent key reads as 0, the
 * same as the constructor defaults, so a bundle that is round-tripped through toBundle and
 * fromBundle gives back an equal object.
 */
package com.ralsanor.dictionary.ui.words.worddetails

import android.os.Bundle
import androidx.navigation.NavArgs

data class WordDetailsFragmentArgs(
    val wordId: Int=0,
    val categoryId: Int=0,
    val sortId: Int=0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("wordId", this.wordId)
        result.putInt("categoryId", this.categoryId)
        result.putInt("sortId", this.sortId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WordDetailsFragmentArgs {
            bundle.classLoader = WordDetailsFragmentArgs::class.java.classLoader
            val __wordId : Int
            // getInt alone would also give 0 for a missing key, so the explicit default only
            // repeats that result.
            if (bundle.containsKey("wordId")) {
                __wordId = bundle.getInt("wordId")
            } else {
                __wordId = 0
            }
            val __categoryId : Int
            if (bundle.containsKey("categoryId")) {
                __categoryId = bundle.getInt("categoryId")
            } else {
                __categoryId = 0
            }
            val __sortId : Int
            if (bundle.containsKey("sortId")) {
                __sortId = bundle.getInt("sortId")
            } else {
                __sortId = 0
            }
            // The order is positional and must stay wordId, categoryId, sortId to match the
            // constructor.
            return WordDetailsFragmentArgs(__wordId,__categoryId,__sortId)
        }
    }
}
