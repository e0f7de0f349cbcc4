/*
 * Holds the word list screen's two arguments and converts them to and from a Bundle under the keys
 * "categoryId" and "displayName". A missing key falls back to the constructor default, 0 or
 * "Words".
 */
package com.ralsanor.dictionary.ui.minidictionary.wordslist

import android.os.Bundle
import androidx.navigation.NavArgs

data class MiniDictionaryWordListFragmentArgs(
        val categoryId: Int = 0,
        val displayName: String = "Words"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("categoryId", this.categoryId)
        result.putString("displayName", this.displayName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MiniDictionaryWordListFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = MiniDictionaryWordListFragmentArgs::class.java.classLoader
            val __categoryId : Int
            // The key is checked first, so a missing categoryId gets the default 0 explicitly.
            if (bundle.containsKey("categoryId")) {
                __categoryId = bundle.getInt("categoryId")
            } else {
                __categoryId = 0
            }
            val __displayName : String?
            if (bundle.containsKey("displayName")) {
                __displayName = bundle.getString("displayName")
                // A displayName key that is present but holds null throws an error instead of
                // using the default "Words".
                if (__displayName == null) {
                    throw IllegalArgumentException("Argument \"displayName\" is marked as non-null but was passed a null value.")
                }
            } else {
                __displayName = "Words"
            }
            return MiniDictionaryWordListFragmentArgs(__categoryId, __displayName)
        }
    }
}
