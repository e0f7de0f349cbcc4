/*
 * Suspend lookups of category icons: all of them, or one icon's background color or id by name.
 */
package com.ralsanor.dictionary.localdata

import com.ralsanor.dictionary.ui.addword.addcategory.CategoryIconMinimal

interface ICategoryIconsProvider {
    suspend fun getAllIcons(): List<CategoryIconMinimal>
    suspend fun getIconBackgroundColor(name: String): Int
    suspend fun getIconIdByName(name: String): Int
}
