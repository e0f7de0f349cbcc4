/*
 * Builds the navigation action from the word list to the word details screen. The companion's
 * factory wraps four values in a private NavDirections. Its getArguments packs them into a Bundle
 * under the keys "wordId", "categoryId", "lastpos" and "pos", and getActionId supplies the action
 * id. The private constructor leaves the companion as the only entry point.
 */
package com.ralsanor.dictionary.ui.minidictionary.wordslist

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralsanor.dictionary.R

class MiniDictionaryWordListFragmentDirections private constructor() {
    companion object {
        /**
         * lastpos and pos default to 0 when omitted; the list fragment always passes both.
         */
        fun actionMiniDictionaryWordListFragmentToMiniDictionaryWordDetailsFragment(
                wordId: Long,
                categoryId: Long,
                lastpos: Int = 0,
                pos: Int = 0
        ): NavDirections = ActionMiniDictionaryWordListFragmentToMiniDictionaryWordDetailsFragment(wordId,
                categoryId,
                lastpos,pos)

        private data class ActionMiniDictionaryWordListFragmentToMiniDictionaryWordDetailsFragment(
                val wordId: Long,
                  val categoryId: Long,
            val lastpos: Int = 0,
            val pos: Int = 0
        ) : NavDirections {
            override fun getArguments(): Bundle {
                val result = Bundle()
                result.putLong("wordId", this.wordId)
                // categoryId is stored here as a Long, while the list screen's own arguments keep
                // it as an Int.
                result.putLong("categoryId", this.categoryId)
                result.putInt("lastpos", this.lastpos)
                result.putInt("pos", this.pos)
                return result
            }

            override fun getActionId(): Int =
                    R.id.action_miniDictionaryWordListFragment_to_miniDictionaryWordDetailsFragment
        }
    }
}
